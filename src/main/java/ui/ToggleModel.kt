/*
 * The on or off state of a single toggle.
 */
package ui

class ToggleModel(val toggle: Boolean)
