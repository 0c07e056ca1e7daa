/*
 * Holds the settings id the stored data belongs to. It is null until initialize() sets it, and
 * each later call replaces it.
 */
package storageservice

import dispatch.Dispatcher
import webview.WebViewProvider

/** Knows which settings id the stored data belongs to. */
interface StorageService {
    /**
     * Null means initialize() has not been called yet.
     */
    val settingsId: String?
    fun initialize(settingsId: String)
}

class StorageServiceImpl(
    private val webViewProvider: WebViewProvider,
    private val dispatcher: Dispatcher,
) : StorageService {
    override var settingsId: String? = null

    override fun initialize(settingsId: String) {
        this.settingsId = settingsId
    }
}
