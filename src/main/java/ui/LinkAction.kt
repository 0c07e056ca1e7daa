/*
 * A closed set of link actions: accept, deny, manage settings, and open a URL.
 */
package ui

sealed class LinkAction {
    object AcceptAll : LinkAction()
    object DenyAll : LinkAction()
    class ManageSettings(val url: String? = null) : LinkAction()
    class OpenUrl(val url: String) : LinkAction()
}
