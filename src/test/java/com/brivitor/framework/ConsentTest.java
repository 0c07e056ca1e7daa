/*
 * Robolectric tests of the consent step at game start. start sets ConsentSettingId and runs
 * GameActivity through setup. count counts a tag's log lines with exactly one message, which is
 * how results sent to the game are observed. click dismisses the dialog when given 0, otherwise
 * presses that button, and then idles the main looper so posted work runs. reset runs after each
 * test and clears the consent keys, the setting id, SdkBridge.consentEnabled and o0_2.component,
 * static state that would otherwise leak into the next test.
 */
package com.brivitor.framework;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import java.util.List;

import l5.o0_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    static final String[] KEYS = {"consent_firebase", "consent_facebook", "consent_firebase_analytics",
            "consent_firebase_crashlytics", "consent_apple_aid", "consent_appsflyer", "consent_google_sign"};

    @After
    public void reset() {
        for (String key : KEYS) GameConfig.SetConfigValue(key, "");
        GameConfig.SetConfigValue("ConsentSettingId", "");
        SdkBridge.consentEnabled = false;
        o0_2.component = null;
    }

    static void start(String settingId) {
        GameConfig.SetConfigValue("ConsentSettingId", settingId);
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    static long count(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    static void click(AlertDialog dialog, int button) {
        if (button == 0) dialog.cancel(); else dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentAtStartAppliesTheChoiceAndKeepsIt() {
        for (int button : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            // Positive writes consent_enable to every key, and negative writes consent_disable.
            String expected = button == BUTTON_POSITIVE ? "consent_enable" : "consent_disable";
            ShadowLog.clear();
            start("some-id");
            AlertDialog banner = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(banner.isShowing());
            // Until the banner is answered, the engine hears no consent completion.
            assertEquals(0, count("GameEngine", "NotifyCompleteUserConsent "));
            click(banner, button);
            for (String key : KEYS) assertEquals(expected, GameConfig.GetConfigValue(key));
            assertEquals(1, count("GameEngine", "NotifyCompleteUserConsent "));
            // Facebook auto-init follows the choice: true for positive, false for negative.
            assertEquals(1, count("FacebookSdk", "autoInit " + (button == BUTTON_POSITIVE)));
            // The next start applies the kept consents without a banner.
            GameConfig.SetConfigValue("consent_facebook", "");
            start("some-id");
            // The same dialog as before means no new banner was shown.
            assertSame(banner, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(expected, GameConfig.GetConfigValue("consent_facebook"));
            assertEquals(2, count("GameEngine", "NotifyCompleteUserConsent "));
            // Clearing the cache reached through o0_2.component drops the kept choice, so the next
            // round asks again.
            o0_2.component.getUsercentricsCache().getValue().clear();
        }
        // A dismissed banner starts the SDKs with what GameConfig held.
        ShadowLog.clear();
        GameConfig.SetConfigValue("consent_facebook", "consent_enable");
        start("some-id");
        click(ShadowAlertDialog.getLatestAlertDialog(), 0);
        // Worked example: the negative round left consent_appsflyer at consent_disable and
        // consent_facebook was set to consent_enable, so dismissing keeps both and Facebook starts
        // with autoInit true.
        assertEquals("consent_disable", GameConfig.GetConfigValue("consent_appsflyer"));
        assertEquals(1, count("GameEngine", "NotifyCompleteUserConsent "));
        assertEquals(1, count("FacebookSdk", "autoInit true"));
    }

    @Test
    public void notificationWhileTheBannerIsUpIsPostedOnItsChannel() {
        start("some-id");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Posting while the banner shows must still give one notification with a registered
        // channel.
        SdkBridge.setPendingNotification("Castle ready", "Collect 50 gems");
        NotificationManager manager = ActivityBridge.getContext().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Castle ready", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
    }

    @Test
    public void consentOffOrUninitializedStartsTheSdksAtOnce() {
        ShadowLog.clear();
        start("");
        // An empty setting id skips the consent facade and the banner entirely.
        assertTrue(ShadowLog.getLogsForTag("ConsentFacade").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, count("GameEngine", "NotifyCompleteUserConsent "));
        // Even with consent enabled, checkUserConsent after a start without a setting id reports
        // completion right away, which raises the count to 2.
        SdkBridge.consentEnabled = true;
        SdkBridge.checkUserConsent();
        assertEquals(2, count("GameEngine", "NotifyCompleteUserConsent "));
    }
}
