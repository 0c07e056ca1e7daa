/*
 * Turns the settings, TCF data, categories and services passed at construction into the models for
 * a TCF first-layer banner. buildLayout assembles the header content, the footer buttons and up to
 * three sections. buildSettingsData produces a text-oriented variant whose message joins the
 * description with a one-line summary of each section. Two flags, read once at construction,
 * decide which buttons, links and toggles appear in every builder. Vendor mapping from the TCF
 * data is deferred and cached, so each rebuild of the purposes and features sections filters the
 * same mapped list.
 */
package banner.mapper.tcf

import com.usercentrics.sdk.models.settings.a_2
import com.usercentrics.sdk.models.settings.b_2
import com.usercentrics.sdk.models.settings.d_2
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

import formatting.toHtmlText

import helpers.ButtonsLayout
import helpers.ThemeMapper

import layout.Alignment
import layout.DisplayMode

import tcf.LinkType
import tcf.TCFDataMapper
import tcf.VendorData

import ui.ButtonModel
import ui.ButtonType
import ui.FirstLayerContent
import ui.FirstLayerLayout
import ui.FooterContent
import ui.LegalLink
import ui.LinkAction
import ui.LinkModel
import ui.PurposeDetails
import ui.SectionModel
import ui.ServiceItem
import ui.SettingsContent
import ui.ThemeInput
import ui.ToggleModel
import ui.UICustomization
import ui.UITheme
import ui.VendorLinkType

/**
 * Holds its inputs for its whole lifetime, and every builder reads them directly rather than
 * copying state.
 */
internal class TCFFirstLayerMapper(
    private val settings: UsercentricsSettings,
    private val tcfData: TCFData,
    private val customization: UICustomization,
    private val categories: List<UsercentricsCategory>,
    private val services: List<ServiceItem>
) {

    /**
     * Vendors are mapped only on the first getServices call and reused after that, so buildMessage
     * rebuilding the sections does not map them again.
     */
    private val lazyServices = lazy {
        TCFDataMapper.mapVendors(tcfData)
    }

    /**
     * Both flags are evaluated at construction, so a null settings.m0() makes construction throw a
     * NullPointerException before any builder runs.
     */
    private val tcfDisabled = !settings.m0()!!.z0()

    private val showConsentDetails = settings.m0()!!.F0()

    /**
     * The variant falls back to FirstLayerLayout.defaultVariant() when either m0() or A0() yields
     * null.
     */
    fun buildLayout(): FirstLayerLayout {
        return FirstLayerLayout(
            settings.m0()?.A0() ?: FirstLayerLayout.defaultVariant(),
            buildFirstLayer(),
            buildButtons(),
            buildSections()
        )
    }

    /**
     * Absent sections are skipped rather than added empty, so the list holds zero to three entries
     * in the fixed order purposes, features, services.
     */
    private fun buildSections(): List<SectionModel> {
        val list = mutableListOf<SectionModel>()
        buildPurposesSection()?.let {
            list.add(it)
        }
        buildFeaturesSection()?.let {
            list.add(it)
        }
        buildServicesSection()?.let {
            list.add(it)
        }
        return list
    }

    /**
     * The links built here take the place of the footer buttons, and the message flattens the
     * description and the sections into a single HTML string.
     */
    fun buildSettingsData(): SettingsContent {
        return SettingsContent(
            settings.m0()!!.D0(),
            buildMessage(),
            settings.P()?.o(),
            buildLegalLinks(),
            buildFooterLinks()
        )
    }

    private fun buildButtons(): FooterContent {
        // Exactly one of saveButton and updateButton is non-null: the save button when tcfDisabled
        // is true, otherwise the manage button, because isTcfDisabled returns the same flag.
        val saveButton = if (tcfDisabled) {
            ButtonModel(
                settings.m0()!!.n0(),
                ButtonType.SAVE_SETTINGS,
                customization.buttonStyles().saveSettings()
            )
        } else {
            null
        }
        val updateButton = if (isTcfDisabled()) {
            null
        } else {
            ButtonModel(
                settings.m0()!!.N0(),
                ButtonType.MANAGE_SETTINGS,
                customization.buttonStyles().manageSettings()
            )
        }
        // Deny-all is left out only when y0() is exactly true; a false or null value keeps the
        // button.
        val denyButton =
            if (settings.m0()?.y0() == true) {
                null
            } else {
                ButtonModel(
                    settings.m0()!!.m0(),
                    ButtonType.DENY_ALL,
                    customization.buttonStyles().denyAll()
                )
            }
        val acceptButton = ButtonModel(
            settings.m0()!!.l0(),
            ButtonType.ACCEPT_ALL,
            customization.buttonStyles().acceptAll()
        )
        // The flat list and the row grouping both come from one ButtonsLayout, so FooterContent
        // gets two views of the same buttons.
        val buttons = ButtonsLayout(
            acceptButton = acceptButton,
            denyButton = denyButton,
            saveButton = saveButton,
            updateButton = updateButton
        )
        return FooterContent(buildTheme(), list = buttons.buttons(), buttons = buttons.buttonRows())
    }

    private fun buildTheme(): UITheme {
        return ThemeMapper.map(ThemeInput(settings.T()))
    }

    private fun buildPurposesSection(): SectionModel? {
        // An empty l() drops this section from both buildSections and buildMessage.
        if (tcfData.l().isEmpty()) return null
        val purposes = TCFDataMapper.mapPurposes(tcfData).map {
            d_2(it, tcfDisabled, showConsentDetails)
        }
        // Only vendors with at least one purpose id become entries, and each entry nests the
        // purposes that its ids select.
        val services = getServices().filter {
            it.ids().purposeIds().isNotEmpty()
        }.map { service ->
            buildServiceEntry(service, service.ids().purposeIds(), purposes)
        }
        return buildCategorySection(
            title = settings.m0()!!.L0(),
            dataCategories = purposes,
            serviceCategories = services
        )
    }

    private fun buildFeaturesSection(): SectionModel? {
        if (tcfData.m().isEmpty()) return null
        // Unlike purposes, features are built without the showConsentDetails flag.
        val features = TCFDataMapper.mapFeatures(tcfData).map {
            d_2(it, tcfDisabled)
        }
        val services = getServices().filter {
            it.ids().featureIds().isNotEmpty()
        }.map { service ->
            buildServiceEntry(service, service.ids().featureIds(), features)
        }
        return buildCategorySection(
            title = settings.m0()!!.H0(),
            dataCategories = features,
            serviceCategories = services
        )
    }

    private fun buildServicesSection(): SectionModel? {
        // The section is omitted when G0() is true or when no categories were supplied.
        if (settings.m0()!!.G0()) return null
        if (categories.isEmpty()) return null
        val services = TCFDataMapper.mapCategories(categories, this.services).map { service ->
            if (tcfDisabled) {
                a_2(service, null, null)
            } else {
                a_2(service, null, null, null)
            }
        }
        return SectionModel(settings.m0()!!.J0(), services)
    }

    private fun buildCategorySection(
        title: String,
        dataCategories: List<d_2>,
        serviceCategories: List<d_2>
    ): SectionModel {
        // Entries whose m() is true are dropped here, while buildServices keeps only those. So
        // each d_2 either becomes a top-level row or is nested under vendors. For example, P1 with
        // m() false and P2 with m() true and k() 2 give a P1 row, and a vendor with ids [2, 5]
        // nests only P2.
        val services = (dataCategories + serviceCategories).filter {
            !it.m()
        }.map { category ->
            a_2(
                category,
                if (settings.m0()!!.C0()) {
                    ToggleModel(toggle = category.b())
                } else {
                    null
                }
            )
        }
        return SectionModel(title, services)
    }

    private fun buildServices(
        idsSubset: List<Int>,
        purposes: List<d_2>
    ): List<b_2> {
        // contains is a linear scan, so the cost grows with the number of purposes times the ids
        // of each vendor.
        return purposes.filter {
            it.m() && idsSubset.contains(it.k())
        }.map {
            b_2(
                it.d(),
                PurposeDetails(it)
            )
        }
    }

    private fun buildServiceEntry(
        service: VendorData,
        idsSubset: List<Int>,
        purposes: List<d_2>
    ): d_2 {
        return d_2(service, tcfDisabled, buildServices(idsSubset, purposes))
    }

    private fun buildFirstLayer(): FirstLayerContent {
        // The position falls back to defaultPosition when U() or j() is null. The last argument is
        // null when U() or h() is null, and otherwise whether h() equals DisplayMode.ICON.
        return FirstLayerContent(
            settings.m0()!!.D0(),
            null,
            buildDescription(),
            buildVendorLinks(),
            settings.U()?.j() ?: defaultPosition,
            settings.P()?.o(),
            null,
            null,
            settings.U()?.h()?.equals(DisplayMode.ICON)
        )
    }

    /**
     * Calls the section builders again instead of reusing buildLayout's results, so purposes,
     * features and categories are re-mapped on each call.
     */
    private fun buildMessage(): String {
        return buildString {
            append(buildDescription())
            buildPurposesSection()?.let { appendSection(it) }
            buildFeaturesSection()?.let { appendSection(it) }
            buildServicesSection()?.let { appendSection(it) }
        }
    }

    private fun buildVendorLinks(): List<LinkModel> {
        // The manage-settings link appears only when TCF is disabled, which complements
        // buildButtons omitting the manage button in that case.
        val manageSettingsLink = if (isTcfDisabled()) {
            LinkModel.settingsLink(settings.m0()!!.N0())
        } else {
            null
        }
        val vendorListLink = LinkModel(
            settings.m0()!!.O0(),
            null,
            VendorLinkType.VENDOR_LIST,
            LinkType.MORE_INFORMATION_LINK
        )
        // Kept order is privacy policy, imprint, manage settings, vendor list; null entries and
        // hidden links are removed.
        return listOfNotNull(
            LinkModel.legalLink(
                settings.c0().n2(),
                settings.f0(),
                LinkType.PRIVACY_POLICY_LINK
            ),
            LinkModel.legalLink(
                settings.c0().O1(),
                settings.a0(),
                LinkType.IMPRINT_LINK
            ),
            manageSettingsLink,
            vendorListLink
        ).filter { !it.isHidden() }
    }

    private fun buildDescription(): String {
        return buildString {
            val vendorCount = tcfData.q()
            // Each of the three texts is skipped when null, and is otherwise trimmed and converted
            // by toHtmlText before it is appended.
            settings.m0()!!.x0()
                ?.trim()
                ?.toHtmlText()
                ?.let {
                    // The text carries a placeholder for the number of vendors
                    append(it.replace("%VENDOR_COUNT%", vendorCount.toString()))
                }
            settings.m0()!!.w0()
                ?.trim()
                ?.toHtmlText()
                ?.let {
                    // A space goes only between parts. If the first text is null, the second text
                    // starts the string with no leading space.
                    if (isNotEmpty()) {
                        append(" ")
                    }
                    append(it)
                }
            settings.m0()!!.k0()
                ?.trim()
                ?.toHtmlText()
                ?.let {
                    if (isNotEmpty()) {
                        append(" ")
                    }
                    append(it)
                }
            // The purposes preview is trimmed but not passed through toHtmlText. It is appended
            // only when c1() is true and the preview is non-blank, after a double break if
            // anything precedes it.
            val tcf2TextPurposesPreview = settings.m0()!!.t0()?.trim() ?: ""
            val shouldShowPurposes =
                settings.m0()!!.c1() && tcf2TextPurposesPreview.isNotBlank()
            if (shouldShowPurposes) {
                if (isNotEmpty()) {
                    append("<br><br>")
                }
                append(tcf2TextPurposesPreview)
            }
        }
    }

    private fun StringBuilder.appendSection(section: SectionModel) {
        // A section titled Purposes with entries whose p() values are A and B appends
        // "<br><br>Purposes: A, B", because joinToString separates entries with ", " by default.
        append("<br><br>")
        val title = "${section.title()}: ${
            section.entries().joinToString(transform = { s -> s.p() })
        }"
        append(title)
    }

    private fun getServices() = lazyServices.value

    private fun isTcfDisabled() = tcfDisabled

    private fun buildLegalLinks(): List<LegalLink> {
        // Uses the same y0() rule as the deny button, so the link and the button appear or
        // disappear together.
        val denyAllLink = if (settings.m0()?.y0() == true) {
            null
        } else {
            LegalLink(settings.m0()?.m0() ?: "", LinkAction.DenyAll)
        }
        // A label becomes empty when m0() or its text is null, and the filter then drops that
        // link. The second ManageSettings link carries I0().
        return listOfNotNull(
            LegalLink(settings.m0()?.l0() ?: "", LinkAction.AcceptAll),
            denyAllLink,
            LegalLink(settings.m0()?.N0() ?: "", LinkAction.ManageSettings()),
            LegalLink(settings.m0()?.O0() ?: "", LinkAction.ManageSettings(settings.m0()?.I0()))
        ).filter { it.label().isNotEmpty() }
    }

    /**
     * Each footer link needs a non-null URL and a non-empty c0() label, so zero, one or two links
     * result.
     */
    private fun buildFooterLinks(): List<LegalLink> {
        return listOfNotNull(
            settings.f0()?.let { url ->
                LegalLink(
                    settings.c0().n2(),
                    LinkAction.OpenUrl(url)
                )
            },
            settings.a0()?.let { url ->
                LegalLink(
                    settings.c0().O1(),
                    LinkAction.OpenUrl(url)
                )
            }
        ).filter { it.label().isNotEmpty() }
    }

    companion object {
        /**
         * Banner position used when the settings supply none.
         */
        private val defaultPosition = Alignment.LEFT
    }
}
