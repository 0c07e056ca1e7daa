/*
 * Keeps the device's language tag as a BCP 47 string. refresh() reads the tag again and publishes
 * it to the component's data store under the "locale" key.
 */
package locale

import java.util.Locale
import sdk.application.ApplicationComponent

interface LocaleProvider {
    fun locale(): String
    fun refresh()
}

/** The device's current language, handed to the component's data store. */
class LocaleProviderImpl(private val component: ApplicationComponent) : LocaleProvider {
    /**
     * Read once at construction, and not written to the data store until refresh() runs.
     */
    private var locale = Locale.getDefault().toLanguageTag()

    override fun locale() = locale

    override fun refresh() {
        locale = Locale.getDefault().toLanguageTag()
        component.dataStore.values[KEY] = locale
    }

    companion object {
        const val KEY = "locale"
    }
}
