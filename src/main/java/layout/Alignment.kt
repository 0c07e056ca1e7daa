/*
 * The three horizontal positions that first-layer content can take.
 */
package layout

enum class Alignment { LEFT, CENTER, RIGHT }
