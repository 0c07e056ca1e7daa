package initializer

import cmp.CmpSettings
import locale.LocaleProvider

/** Loads the stored settings and the current locale. */
class Initializer(private val cmpSettings: CmpSettings, private val localeProvider: LocaleProvider) {
    fun run() {
        cmpSettings.load()
        localeProvider.refresh()
    }
}

/** Runs the initializer once per start; after release the next start runs it again. */
class ConsentLoader(private val initializer: Initializer) {
    private var started = false

    fun start() {
        if (started) return
        started = true
        initializer.run()
    }

    fun release() {
        started = false
    }
}

class ConsentLoaderFactory {
    fun create(initializer: Initializer) = ConsentLoader(initializer)
}
