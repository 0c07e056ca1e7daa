// Stands in for the consent SDK's settings models: a section row, an entry with its toggles.
package com.usercentrics.sdk.models.settings

import ui.ToggleModel

class a_2(val entry: d_2, vararg val toggles: ToggleModel?) {
    fun p() = entry.d()
}
