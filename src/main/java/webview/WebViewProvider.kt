package webview

import android.webkit.CookieManager
import android.webkit.WebStorage

/** Clears what WebViews keep for the app: cookies and web storage. */
class WebViewProvider {
    fun clearData() {
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
    }
}
