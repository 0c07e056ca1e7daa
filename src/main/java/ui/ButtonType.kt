/*
 * The four actions that a consent button can take.
 */
package ui

enum class ButtonType { ACCEPT_ALL, DENY_ALL, SAVE_SETTINGS, MANAGE_SETTINGS }
