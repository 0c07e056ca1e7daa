/*
 * Text and options for the first consent layer. Subtitle, logo, labels and the icon-only flag may
 * be null.
 */
package ui

import layout.Alignment

class FirstLayerContent(
    val title: String,
    val subtitle: String?,
    val description: String,
    val links: List<LinkModel>,
    val position: Alignment,
    val logoUrl: String?,
    val closeLabel: String?,
    val readMoreLabel: String?,
    val iconOnly: Boolean?
)
