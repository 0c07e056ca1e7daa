/*
 * Button styles for the UI. Each of the four button kinds may have its own style, and any kind
 * left out is null. A style's text and background colors are optional too, and the default
 * customization has no styles set.
 */
package ui

class UICustomization(private val buttonStyles: ButtonStyles = ButtonStyles()) {
    fun buttonStyles() = buttonStyles
}

class ButtonStyles(
    private val acceptAll: ButtonStyle? = null,
    private val denyAll: ButtonStyle? = null,
    private val saveSettings: ButtonStyle? = null,
    private val manageSettings: ButtonStyle? = null
) {
    fun acceptAll() = acceptAll
    fun denyAll() = denyAll
    fun saveSettings() = saveSettings
    fun manageSettings() = manageSettings
}

class ButtonStyle(val textColor: Int? = null, val backgroundColor: Int? = null)
