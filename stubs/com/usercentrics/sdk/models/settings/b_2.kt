// Stands in for the consent SDK's settings models: a purpose or feature nested under a vendor.
package com.usercentrics.sdk.models.settings

import ui.PurposeDetails

class b_2(val name: String, val details: PurposeDetails)
