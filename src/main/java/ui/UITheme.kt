/*
 * Carries the text, background and accent colors as plain integers.
 */
package ui

class UITheme(val textColor: Int, val backgroundColor: Int, val accentColor: Int)
