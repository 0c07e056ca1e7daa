package helpers

import ui.ButtonModel

class ButtonsLayout(
    private val acceptButton: ButtonModel,
    private val denyButton: ButtonModel?,
    private val saveButton: ButtonModel?,
    private val updateButton: ButtonModel?
) {
    fun buttons() = listOfNotNull(acceptButton, denyButton, saveButton, updateButton)

    /** Deny and accept share the first row; save or manage goes on a row of its own. */
    fun buttonRows() = listOf(listOfNotNull(denyButton, acceptButton), listOfNotNull(saveButton, updateButton))
        .filter { it.isNotEmpty() }
}
