// Stands in for the consent SDK's banner: shows the first layer of the stand-in settings as a dialog.
package l5

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.util.Log
import banner.mapper.tcf.TCFFirstLayerMapper
import com.google.gson.Gson
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import java.util.UUID
import ui.ButtonType
import ui.ServiceItem
import ui.UICustomization

class q0_2(private val context: Context, private val listener: g?) {
    private class Data(
        val settings: UsercentricsSettings,
        val tcf: TCFData,
        val categories: List<UsercentricsCategory>,
        val services: List<ServiceItem>
    )

    fun k(callback: (s0_2?) -> Unit) {
        /**
         * Settings come from a resource bundled with the app in this stub, while the real SDK
         * downloads them for the settings id.
         */
        val data = javaClass.getResourceAsStream("/com/usercentrics/sdk/settings.json")!!.reader()
            .use { Gson().fromJson(it, Data::class.java) }
        val tcf = TCFData(data.tcf.l(), data.tcf.m(), data.tcf.vendors)
        val layout = TCFFirstLayerMapper(data.settings, tcf, UICustomization(), data.categories, data.services)
            .buildLayout()
        Log.i(TAG, "show ${layout.content.title}")
        var answered = false
        fun answer(result: s0_2?) {
            answered = true
            Log.i(TAG, "result $result")
            listener?.a(result)
            callback(result)
        }
        fun choose(type: ButtonType) {
            val consents = data.services.map { UsercentricsServiceConsent(it.templateId, type == ButtonType.ACCEPT_ALL) }
            o0_2.keep(consents)
            answer(s0_2(consents, type, controllerId()))
        }
        val builder = AlertDialog.Builder(context)
            .setTitle(layout.content.title)
            .setMessage(Html.fromHtml(layout.content.description, Html.FROM_HTML_MODE_LEGACY))
            .setOnDismissListener { if (!answered) answer(null) }
        /**
         * Only accept-all and deny-all become dialog buttons here, so other footer buttons are
         * dropped, such as the one that opens the real banner's second layer.
         */
        for (button in layout.footer.list) when (button.type) {
            ButtonType.ACCEPT_ALL -> builder.setPositiveButton(button.label) { _, _ -> choose(button.type) }
            ButtonType.DENY_ALL -> builder.setNegativeButton(button.label) { _, _ -> choose(button.type) }
            else -> {}
        }
        builder.show()
    }

    private fun controllerId(): String {
        val cache = o0_2.component!!.usercentricsCache.value
        return cache.getString(CONTROLLER, null) ?: UUID.randomUUID().toString().also { cache.put(CONTROLLER, it) }
    }

    private companion object {
        const val TAG = "ConsentBanner"
        const val CONTROLLER = "controller_id"
    }
}
