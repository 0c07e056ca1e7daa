/*
 * Robolectric tests of MainApplication built from UsercentricsOptions with the test application as
 * context. They cover which settings id resetState stores under, what tearDown clears, and how a
 * timeout of 0 is replaced. Instances in one test share that context, so data written through one
 * instance is read back through another.
 */
package sdk.application

import android.webkit.CookieManager
import com.google.gson.Gson
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.UsercentricsServiceConsent
import java.util.Locale
import l5.o0_2
import logging.PrintHandler
import options.LoggerLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sdk.sdkVersion

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each call makes a fresh instance with settings id "settings", adjusted by setUp.
     */
    private fun component(setUp: UsercentricsOptions.() -> Unit) =
        MainApplication(UsercentricsOptions("settings").apply(setUp), context)

    @Test
    fun resetStateLoadsTheStoresUnderTheRuleSetIdOrElseTheSettingsId() {
        // A blank rule set id falls back to the settings id, as the next assertions show.
        val blank = component { ruleSetId = " " }
        blank.usercentricsCache.value.put("consents", "[]")
        blank.resetState()
        assertEquals("settings", blank.storageService.value.settingsId)
        assertEquals(sdkVersion(), blank.dataStore.values["sdk_version"])
        assertEquals(Locale.getDefault().toLanguageTag(), blank.dataStore.values["locale"])
        assertEquals("[]", blank.userSession.value.values["consents"])

        // Written through the first instance and read back, leading space included, from the
        // second, whose reset did not overwrite it.
        blank.settingsCache.value.put("note", " kept")
        val set = component { ruleSetId = "rules" }
        set.resetState()
        assertEquals("rules", set.storageService.value.settingsId)
        // The migrations ran on the first build only.
        assertEquals(" kept", set.userSession.value.values["note"])
    }

    @Test
    fun tearDownEmptiesBothStoresOnlyWhenAskedSoConsentIsAskedAgain() {
        o0_2.c(context, UsercentricsOptions("settings"))
        val app = o0_2.component!!
        val cookies = CookieManager.getInstance().apply { setCookie("https://a.test", "k=v") }
        app.usercentricsCache.value.put("consents", Gson().toJson(listOf(UsercentricsServiceConsent("t", true))))
        var ready: UsercentricsReadyStatus? = null

        // Without clearing, the settings stay and j() is false; tearDown(true) below empties both
        // caches and flips it.
        app.tearDown(false)
        o0_2.d({ ready = it }, {})
        assertFalse(ready!!.j())
        assertTrue(app.settingsCache.value.keys().isNotEmpty())

        app.tearDown(true)
        assertTrue(app.settingsCache.value.keys().isEmpty() && app.usercentricsCache.value.keys().isEmpty())
        o0_2.d({ ready = it }, {})
        assertTrue(ready!!.j())
        // Cookie removal may finish later, so this waits up to 100 tries of 10 ms before
        // asserting.
        repeat(100) { if (cookies.getCookie("https://a.test") != null) Thread.sleep(10) }
        assertNull(cookies.getCookie("https://a.test"))
    }

    @Test
    fun aNonPositiveTimeoutBecomesTenSecondsWithAWarning() {
        // Cleared so that single() counts only this test's warning.
        ShadowLog.clear()
        val invalid = component { timeoutMillis = 0; loggerLevel = LoggerLevel.WARNING }
        assertEquals(10000L, invalid.configRepository.value.timeoutMillis)
        assertTrue(ShadowLog.getLogsForTag(PrintHandler.TAG).single().msg.startsWith("Invalid timeoutMillis=0"))

        val valid = component { timeoutMillis = 3000; loggerLevel = LoggerLevel.WARNING }
        assertEquals(3000L, valid.configRepository.value.timeoutMillis)
        // A valid timeout adds no log line, so the count stays at one.
        assertEquals(1, ShadowLog.getLogsForTag(PrintHandler.TAG).size)
    }
}
