// Stands in for the consent SDK's settings models: a service category.
package com.usercentrics.sdk.v2.settings.data

class UsercentricsCategory(val slug: String, val label: String, val description: String? = null)
