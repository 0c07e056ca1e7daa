/*
 * A titled section with its list of entries, both read through getters.
 */
package ui

import com.usercentrics.sdk.models.settings.a_2

class SectionModel(private val title: String, private val entries: List<a_2>) {
    fun title() = title
    fun entries() = entries
}
