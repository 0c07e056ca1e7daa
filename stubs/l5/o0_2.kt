// Stands in for the consent SDK's facade: builds the consent component and reads the consents it keeps.
package l5

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.UsercentricsServiceConsent
import sdk.application.MainApplication
import z5.k_2

object o0_2 {
    private const val TAG = "ConsentFacade"
    private const val KEY = "consents"

    @JvmField
    var component: MainApplication? = null

    @JvmStatic
    fun c(context: Context, options: UsercentricsOptions) {
        Log.i(TAG, "init ${options.settingsId}")
        component = MainApplication(options, context).also { it.resetState() }
    }

    /**
     * This stub calls back at once on the calling thread, while the real SDK calls back only after
     * its initialization has finished.
     */
    @JvmStatic
    fun d(onReady: (UsercentricsReadyStatus) -> Unit, onError: (k_2) -> Unit) {
        if (component == null) {
            Log.i(TAG, "not initialized")
            return onError(k_2("The consent component is not initialized"))
        }
        val kept = kept()
        Log.i(TAG, "ready $kept")
        onReady(UsercentricsReadyStatus(kept.isEmpty(), kept))
    }

    internal fun kept(): List<UsercentricsServiceConsent> =
        component!!.usercentricsCache.value.getString(KEY, null)
            ?.let { Gson().fromJson(it, Array<UsercentricsServiceConsent>::class.java).toList() }
            ?: emptyList()

    internal fun keep(consents: List<UsercentricsServiceConsent>) {
        Log.i(TAG, "keep $consents")
        component!!.usercentricsCache.value.put(KEY, Gson().toJson(consents))
    }
}
