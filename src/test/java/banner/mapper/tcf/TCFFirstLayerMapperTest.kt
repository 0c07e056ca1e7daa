/*
 * Tests how TCFFirstLayerMapper turns TCF2Settings, TCFData, categories and services into the
 * first layer's layout and settings data. tcf2 and mapper supply defaults that each test overrides
 * one at a time. The tests cover the footer buttons by TCF state, section nesting, the hiding of
 * deny and services, how the message is assembled and which links survive without a label or URL.
 */
package banner.mapper.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsLabels
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import tcf.LinkType
import ui.ButtonType.*
import ui.LinkAction
import ui.ServiceItem
import ui.UICustomization

class TCFFirstLayerMapperTest {
    /**
     * Purposes 1 and 2 are nested and 3 is not; Acme carries two id lists, [3, 1] and [1], while
     * Bare carries none.
     */
    private val data = TCFData(
        listOf(TCFPurpose(1, "P1", nested = true), TCFPurpose(2, "P2", nested = true), TCFPurpose(3, "P3")),
        listOf(TCFFeature(1, "F1")),
        listOf(TCFVendor(7, "Acme", listOf(3, 1), listOf(1)), TCFVendor(8, "Bare"))
    )
    private val marketing = listOf(UsercentricsCategory("marketing", "Marketing"))
    private val ads = listOf(ServiceItem("tpl1", "Ads", "marketing"))

    /**
     * secondText and purposesPreview carry surrounding spaces that the message test expects
     * trimmed.
     */
    private fun tcf2(enabled: Boolean = true, hideDeny: Boolean = false, hideServices: Boolean = false, denyLabel: String = "Deny",
                     text: String? = null, preview: Boolean = false, vendorListLabel: String = "Vendors") = TCF2Settings(
        enabled, title = "Title", saveLabel = "Save", manageLabel = "Manage", denyLabel = denyLabel, acceptLabel = "Accept",
        hideDeny = hideDeny, purposesTitle = "Purposes", featuresTitle = "Features", servicesTitle = "Services",
        hideServices = hideServices, vendorListLabel = vendorListLabel, description = text, secondText = " More. ",
        purposesPreview = " Store info ", showPurposesPreview = preview
    )

    /**
     * The Ads service is always passed; labels and imprintUrl can be overridden to test link
     * filtering.
     */
    private fun mapper(tcf2: TCF2Settings, tcfData: TCFData = data, categories: List<UsercentricsCategory> = marketing,
                       labels: UsercentricsLabels = UsercentricsLabels("Privacy", "Imprint"), imprintUrl: String? = "https://example.com/imprint") =
        TCFFirstLayerMapper(
            UsercentricsSettings(tcf2, labels = labels, privacyPolicyUrl = "https://example.com/privacy", imprintUrl = imprintUrl),
            tcfData, UICustomization(), categories, ads
        )

    @Test
    fun tcfEnabledLayoutHasManageButtonAndNestsPurposesUnderVendors() {
        val layout = mapper(tcf2()).buildLayout()
        assertEquals(listOf(ACCEPT_ALL, DENY_ALL, MANAGE_SETTINGS), layout.footer.list.map { it.type })
        assertEquals(listOf("Purposes", "Features", "Services"), layout.sections.map { it.title() })
        val (purposes, features, services) = layout.sections
        // Nested purposes leave the list; a vendor keeps only the nested ones its ids name; a vendor without ids is left out.
        assertEquals(listOf("P3", "Acme"), purposes.entries().map { it.p() })
        // Of Acme's ids 3 and 1, only 1 names a nested purpose, so only P1 sits under it.
        assertEquals(listOf("P1"), purposes.entries()[1].entry.services.map { it.name })
        assertEquals(listOf("F1", "Acme"), features.entries().map { it.p() })
        assertEquals(listOf("Marketing"), services.entries().map { it.p() })
        // With TCF enabled, Manage is a button, so the links are privacy, imprint and vendor list.
        assertEquals(listOf("Privacy", "Imprint", "Vendors"), layout.content.links.map { it.label })
    }

    @Test
    fun tcfDisabledLayoutHasSaveButtonAndSettingsLink() {
        val layout = mapper(tcf2(enabled = false)).buildLayout()
        // With TCF disabled a save button takes the third slot and Manage moves into the links
        // before Vendors.
        assertEquals(listOf(ACCEPT_ALL, DENY_ALL, SAVE_SETTINGS), layout.footer.list.map { it.type })
        assertEquals(listOf("Privacy", "Imprint", "Manage", "Vendors"), layout.content.links.map { it.label })
    }

    @Test
    fun hiddenDenyDropsButtonAndLinkTogether() {
        // Both values of hideDeny are checked, so the button and the DenyAll link are shown to
        // appear and vanish together.
        for (hide in listOf(false, true)) {
            val m = mapper(tcf2(hideDeny = hide))
            assertEquals(!hide, m.buildLayout().footer.list.any { it.type == DENY_ALL })
            assertEquals(!hide, m.buildSettingsData().legalLinks.any { it.action == LinkAction.DenyAll })
        }
    }

    @Test
    fun servicesSectionHiddenByFlagOrWithoutCategories() {
        assertEquals(listOf("Purposes", "Features"), mapper(tcf2(hideServices = true)).buildLayout().sections.map { it.title() })
        assertEquals(listOf("Purposes", "Features"), mapper(tcf2(), categories = emptyList()).buildLayout().sections.map { it.title() })
    }

    @Test
    fun settingsMessageFillsVendorCountAndListsSections() {
        val few = TCFData(listOf(TCFPurpose(3, "P3")), vendorCount = 42)
        val text = "We and our %VENDOR_COUNT% partners\nuse data."
        // Worked example: %VENDOR_COUNT% becomes 42, the newline becomes <br> and the trimmed
        // secondText follows after a space.
        val base = "We and our 42 partners<br>use data. More."
        // Each section is appended as <br><br>, then its title, a colon and its entry names.
        val sections = "<br><br>Purposes: P3<br><br>Services: Marketing"
        assertEquals(base + sections, mapper(tcf2(text = text), few).buildSettingsData().message)
        // The preview flag inserts the trimmed purposesPreview between the text and the sections.
        assertEquals("$base<br><br>Store info$sections", mapper(tcf2(text = text, preview = true), few).buildSettingsData().message)
        assertEquals("More.<br><br>Store info$sections", mapper(tcf2(preview = true), few).buildSettingsData().message)
    }

    @Test
    fun linksNeedLabelAndUrl() {
        // Empty deny, vendor list and imprint labels are set so each of those links must drop out.
        val noImprintLabel = mapper(tcf2(denyLabel = "", vendorListLabel = ""), labels = UsercentricsLabels("Privacy", ""))
        assertEquals(listOf(LinkType.PRIVACY_POLICY_LINK), noImprintLabel.buildLayout().content.links.map { it.linkType })
        val settings = noImprintLabel.buildSettingsData()
        assertEquals(listOf("Privacy"), settings.footerLinks.map { it.label() })
        // Legal links keep Accept and Manage; DenyAll goes because its label is empty.
        assertEquals(listOf("Accept", "Manage"), settings.legalLinks.map { it.label() })
        // A null imprint URL drops the imprint link even though its label is set.
        val noImprintUrl = mapper(tcf2(vendorListLabel = ""), imprintUrl = null)
        assertEquals(listOf("Privacy"), noImprintUrl.buildLayout().content.links.map { it.label })
        assertEquals(listOf("Privacy"), noImprintUrl.buildSettingsData().footerLinks.map { it.label() })
    }
}
