package ui

import tcf.LinkType

/** A link of the first layer; with no url it opens the settings, at the vendor list for VENDOR_LIST. */
class LinkModel(val label: String, val url: String?, val vendorLinkType: VendorLinkType?, val linkType: LinkType) {
    fun isHidden() = label.isBlank()

    companion object {
        fun settingsLink(label: String) = LinkModel(label, null, null, LinkType.MORE_INFORMATION_LINK)

        fun legalLink(label: String, url: String?, type: LinkType) =
            if (url.isNullOrBlank()) null else LinkModel(label, url, null, type)
    }
}
