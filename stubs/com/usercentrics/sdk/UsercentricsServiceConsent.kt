// Stands in for the consent SDK's facade service consent.
package com.usercentrics.sdk

data class UsercentricsServiceConsent(private val templateId: String, private val status: Boolean) {
    fun l() = status
    fun m() = templateId
}
