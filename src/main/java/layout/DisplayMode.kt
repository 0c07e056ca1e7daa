/*
 * The two ways an item can be shown: as an icon or as a link.
 */
package layout

enum class DisplayMode { ICON, LINK }
