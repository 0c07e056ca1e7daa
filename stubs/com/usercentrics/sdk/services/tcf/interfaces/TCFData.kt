// Stands in for the consent SDK's TCF models: the purposes, features and vendors of the TCF texts.
package com.usercentrics.sdk.services.tcf.interfaces

class TCFData(
    private val purposes: List<TCFPurpose> = emptyList(),
    private val features: List<TCFFeature> = emptyList(),
    val vendors: List<TCFVendor> = emptyList(),
    private val vendorCount: Int = vendors.size
) {
    fun l() = purposes
    fun m() = features
    fun q() = vendorCount
}

class TCFPurpose(val id: Int, val name: String, val description: String? = null, val consent: Boolean = false, val nested: Boolean = false)

class TCFFeature(val id: Int, val name: String, val description: String? = null, val nested: Boolean = false)

class TCFVendor(
    val id: Int,
    val name: String,
    val purposeIds: List<Int> = emptyList(),
    val featureIds: List<Int> = emptyList(),
    val consent: Boolean = false
)
