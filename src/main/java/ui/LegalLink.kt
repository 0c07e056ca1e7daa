/*
 * A labelled link and the action it triggers, with the label read through a getter.
 */
package ui

class LegalLink(private val label: String, val action: LinkAction) {
    fun label() = label
}
