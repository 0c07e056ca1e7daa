// Stands in for the consent SDK's settings models: the settings the TCF first layer reads.
package com.usercentrics.sdk.v2.settings.data

import layout.Alignment
import layout.DisplayMode
import ui.FirstLayerLayout

class UsercentricsSettings(
    private val tcf2: TCF2Settings? = null,
    private val customization: UsercentricsCustomization? = null,
    private val firstLayer: FirstLayerSettings? = null,
    private val colors: UsercentricsColors? = null,
    private val labels: UsercentricsLabels = UsercentricsLabels(),
    private val privacyPolicyUrl: String? = null,
    private val imprintUrl: String? = null
) {
    fun m0() = tcf2
    fun P() = customization
    fun U() = firstLayer
    fun T() = colors
    fun c0() = labels
    fun f0() = privacyPolicyUrl
    fun a0() = imprintUrl
}

class TCF2Settings(
    private val enabled: Boolean = true,
    private val showConsentDetails: Boolean = false,
    private val variant: FirstLayerLayout.Variant? = null,
    private val title: String = "",
    private val saveLabel: String = "",
    private val manageLabel: String = "",
    private val denyLabel: String = "",
    private val acceptLabel: String = "",
    private val hideDeny: Boolean = false,
    private val purposesTitle: String = "",
    private val featuresTitle: String = "",
    private val servicesTitle: String = "",
    private val hideServices: Boolean = false,
    private val showToggles: Boolean = false,
    private val vendorListLabel: String = "",
    private val vendorListUrl: String? = null,
    private val description: String? = null,
    private val secondText: String? = null,
    private val thirdText: String? = null,
    private val purposesPreview: String? = null,
    private val showPurposesPreview: Boolean = false
) {
    fun z0() = enabled
    fun F0() = showConsentDetails
    fun A0() = variant
    fun D0() = title
    fun n0() = saveLabel
    fun N0() = manageLabel
    fun m0() = denyLabel
    fun l0() = acceptLabel
    fun y0() = hideDeny
    fun L0() = purposesTitle
    fun H0() = featuresTitle
    fun J0() = servicesTitle
    fun G0() = hideServices
    fun C0() = showToggles
    fun O0() = vendorListLabel
    fun I0() = vendorListUrl
    fun x0() = description
    fun w0() = secondText
    fun k0() = thirdText
    fun t0() = purposesPreview
    fun c1() = showPurposesPreview
}

class UsercentricsCustomization(private val logoUrl: String? = null) {
    fun o() = logoUrl
}

class UsercentricsColors(val text: String? = null, val background: String? = null, val accent: String? = null)

class FirstLayerSettings(private val position: Alignment? = null, private val displayMode: DisplayMode? = null) {
    fun j() = position
    fun h() = displayMode
}

class UsercentricsLabels(private val privacyPolicy: String = "", private val imprint: String = "") {
    fun n2() = privacyPolicy
    fun O1() = imprint
}
