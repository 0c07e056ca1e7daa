/*
 * Builds a UITheme from optional text, background and accent colors, and uses a fixed opaque
 * default for each color that is missing or cannot be parsed.
 */
package helpers

import ui.ThemeInput
import ui.UITheme

object ThemeMapper {
    fun map(input: ThemeInput) = UITheme(
        color(input.colors?.text, 0xFF303030.toInt()),
        color(input.colors?.background, 0xFFFFFFFF.toInt()),
        color(input.colors?.accent, 0xFF0045A5.toInt())
    )

    /** "#RRGGBB" (opaque) or "#AARRGGBB"; anything else keeps the default. */
    private fun color(hex: String?, default: Int): Int {
        val digits = hex?.trim()?.removePrefix("#") ?: return default
        val value = digits.toLongOrNull(16) ?: return default
        return when (digits.length) {
            // Six digits get full alpha: "336699" parses to 0x336699, and the or with 0xFF000000
            // gives 0xFF336699.
            6 -> (value or 0xFF000000).toInt()
            8 -> value.toInt()
            else -> default
        }
    }
}
