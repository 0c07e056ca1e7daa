// Stands in for the consent SDK's facade ready status.
package com.usercentrics.sdk

data class UsercentricsReadyStatus(
    private val shouldCollectConsent: Boolean,
    private val consents: List<UsercentricsServiceConsent>
) {
    fun j() = shouldCollectConsent
    fun g() = consents
}
