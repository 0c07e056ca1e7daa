/*
 * A button's label, its action type and an optional style.
 */
package ui

class ButtonModel(val label: String, val type: ButtonType, val style: ButtonStyle?)
