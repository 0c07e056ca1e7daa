/*
 * A footer theme with a flat button list and a list of button groups.
 */
package ui

class FooterContent(val theme: UITheme, val list: List<ButtonModel>, val buttons: List<List<ButtonModel>>)
