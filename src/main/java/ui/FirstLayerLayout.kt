/*
 * The first layer's variant, content, footer and sections. The default variant is POPUP.
 */
package ui

class FirstLayerLayout(
    val variant: Variant,
    val content: FirstLayerContent,
    val footer: FooterContent,
    val sections: List<SectionModel>
) {
    enum class Variant { POPUP, SHEET, FULL }

    companion object {
        fun defaultVariant() = Variant.POPUP
    }
}
