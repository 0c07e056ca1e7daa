/*
 * Text for the settings screen, an optional logo, and its legal and footer links.
 */
package ui

class SettingsContent(
    val title: String,
    val message: String,
    val logoUrl: String?,
    val legalLinks: List<LegalLink>,
    val footerLinks: List<LegalLink>
)
