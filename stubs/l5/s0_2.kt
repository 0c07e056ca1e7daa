// Stands in for the consent SDK's banner result.
package l5

import com.usercentrics.sdk.UsercentricsServiceConsent
import ui.ButtonType

data class s0_2(
    private val consents: List<UsercentricsServiceConsent>,
    private val userInteraction: ButtonType,
    private val controllerId: String
) {
    fun f() = consents
    fun h() = userInteraction
    fun g() = controllerId
}
