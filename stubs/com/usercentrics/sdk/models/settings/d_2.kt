// Stands in for the consent SDK's settings models: one entry (purpose, feature, vendor or category) of a section.
package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import tcf.VendorData

class d_2(
    private val id: Int,
    private val name: String,
    private val consent: Boolean = false,
    private val nested: Boolean = false,
    val description: String? = null,
    val tcfDisabled: Boolean = false,
    val showDetails: Boolean = false,
    val services: List<b_2> = emptyList()
) {
    constructor(purpose: TCFPurpose, tcfDisabled: Boolean, showDetails: Boolean) :
        this(purpose.id, purpose.name, purpose.consent, purpose.nested, purpose.description, tcfDisabled, showDetails)

    constructor(feature: TCFFeature, tcfDisabled: Boolean) :
        this(feature.id, feature.name, false, feature.nested, feature.description, tcfDisabled)

    constructor(vendor: VendorData, tcfDisabled: Boolean, services: List<b_2>) :
        this(vendor.id, vendor.name, vendor.consent, tcfDisabled = tcfDisabled, services = services)

    fun k() = id
    fun d() = name
    fun b() = consent
    fun m() = nested
}
