package rules

import android.content.Context
import java.util.Locale
import logging.Logger

/** The facts about this device and app that the configuration rules are matched against. */
class RuleOperatorProvider(private val logger: Logger, private val context: Context?) {
    fun build(): Map<String, String> = mapOf(
        "package" to context?.packageName.orEmpty(),
        "locale" to Locale.getDefault().toLanguageTag(),
    )
}
