// Stands in for the consent SDK's facade options.
package com.usercentrics.sdk

import android.util.Log
import options.LoggerLevel
import options.StorageMode

class UsercentricsOptions(var settingsId: String) {
    var ruleSetId: String? = null
    var storageMode: StorageMode = StorageMode.DEFAULT
    var timeoutMillis: Long = 10000L
    var loggerLevel: LoggerLevel = LoggerLevel.NONE
    var flag: Boolean = false

    init { Log.i("UsercentricsOptions", "settingsId $settingsId") }

    fun o(level: n6.c_2) { loggerLevel = LoggerLevel.valueOf(level.name) }

    fun m(value: Boolean) { flag = value }
}
