package com.brivitor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;

import com.brivitor.framework.utils.NativeUtils;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
    private static final String AIHELP_INIT = "init placeholder-aihelp-key placeholder.aihelp.example placeholder-aihelp-app-id";
    private ActivityController<GameActivity> controller;
    private NativeUtils utils;

    @Before
    public void start() {
        GameConfig.SetConfigValue("ConsentSettingId", "");
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        utils = NativeUtils.getInstance();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void aiHelpStartsWithTheStoredLanguage() {
        assertTrue(logs("AIHelpSupport").contains(AIHELP_INIT));
        ActivityBridge.saveString("AI_HELP_LANGUAGE", "fr");
        SdkBase.startAiHelp(true);
        assertTrue(logs("AIHelpSupport").contains("additionalSupportFor CN"));
        assertTrue(logs("AIHelpSupport").contains(AIHELP_INIT + " fr"));
    }

    @Test
    public void userInfoIsSavedTaggedAndRestored() {
        String data = String.join("\u0001", "de", "12", "lb", "ip", "pt", "pp", "m", "os", "q", "t", "n", "v", "ver", "s", "u", "a", "c", "cv", "/logs");
        utils.SetUserInfo("42", "Ann", data, 12000);
        assertEquals("de", ActivityBridge.loadString("AI_HELP_LANGUAGE", ""));
        List<String> aiHelp = logs("AIHelpSupport");
        assertTrue(aiHelp.contains("updateSDKLanguage de"));
        assertTrue(aiHelp.contains("setUploadLogPath /logs"));
        String info = "updateUserInfo userId=42 userName=Ann tags=all user,de,paid user,1w+ data=";
        assertTrue(aiHelp.get(aiHelp.size() - 1).startsWith(info));
        assertTrue(aiHelp.get(aiHelp.size() - 1).contains("\"level\":\"12\""));
        ShadowLog.clear();
        utils.SetUserInfoFromSave();
        aiHelp = logs("AIHelpSupport");
        assertFalse(aiHelp.contains("updateSDKLanguage de"));
        assertTrue(aiHelp.get(aiHelp.size() - 1).startsWith(info));
    }

    @Test
    public void aiHelpShowsAndReportsUnreadMessages() {
        utils.ShowAIHelp("E1", "hi");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("AIHelpSupport").contains("show entrance=E1 welcome=hi"));
        utils.StartAIHelpUnreadMsgPolling();
        assertTrue(logs("GameEngine").contains("NotifyAIHelpUnReadMsgCount 0"));
    }

    @Test
    public void deviceTokenGoesToAiHelpWithItsPlatform() {
        utils.SendDeviceToken("tok");
        utils.SendDeviceToken("JPUSH:jtok");
        assertTrue(logs("AIHelpSupport").contains("setPushTokenAndPlatform tok FIREBASE"));
        assertTrue(logs("AIHelpSupport").contains("setPushTokenAndPlatform jtok JPUSH"));
    }

    @Test
    public void facebookSignInReportsItsError() {
        utils.FacebookLogin();
        assertTrue(logs("GameEngine").contains("FacebookDidFinishSignIn {\"error\":\"Facebook sign-in is not available\"}"));
    }

    @Test
    public void facebookSignOut() {
        utils.FacebookLogout();
        assertTrue(logs("GameEngine").contains("FacebookDidFinishSignOut {}"));
        assertFalse(utils.FacebookIsAuthenticated());
    }

    @Test
    public void tapMomentStartsAndOpens() {
        utils.InitTapMoment("cid", true);
        assertTrue(logs("TapLoginHelper").contains("init cid CN"));
        assertTrue(logs("TapMoment").contains("init cid cn=true"));
        utils.ShowTapMoment();
        assertTrue(logs("TapMoment").contains("open orientation=0"));
        assertTrue(logs("SPGF.UTILS").stream().noneMatch(m -> m.contains("fail")));
    }

    @Test
    public void appEventsReachEachPlatform() {
        utils.LogAppEvent("appsflyer", "level", "{\"n\":3}");
        utils.LogAppEvent("facebook", "fb", "{\"a\":\"b\"}");
        utils.LogAppEvent("firebase", "fire", "{bad");
        assertTrue(logs("AppsFlyerLib").contains("logEvent level {n=3}"));
        assertTrue(logs("AppEventsLogger").stream().anyMatch(m -> m.startsWith("logEvent fb ") && m.contains("a=b")));
        assertTrue(logs("FirebaseAnalytics").contains("logEvent fire null"));
        assertTrue(logs("SPGF.UTILS").contains("failed to convert json data {bad"));
        GameConfig.SetConfigValue("FlavorRegion", "taptap");
        ShadowLog.clear();
        utils.LogAppEvent("appsflyer", "level", "{}");
        GameConfig.SetConfigValue("FlavorRegion", "google");
        assertTrue(logs("AppsFlyerLib").isEmpty());
    }

    @Test
    public void purchaseIsTrackedOnEveryPlatform() {
        utils.TrackPurchase("o1", "p1", "gems", "USD", 1.5f);
        assertTrue(logs("AppsFlyerLib").contains("logEvent af_purchase {af_content_id=o1, af_currency=USD, af_quantity=1, af_revenue=1.5}"));
        assertTrue(logs("AppEventsLogger").contains("logPurchase 1.5 USD"));
        String fire = logs("FirebaseAnalytics").get(0);
        assertTrue(fire.startsWith("logEvent purchase ") && fire.contains("currency=USD") && fire.contains("content_type=gems"));
        utils.LogToutiaoEvent("e", "{}");
        assertTrue(logs("SPGF.UTILS").contains("error, can not log toutiao event in google version!"));
    }

    @Test
    public void pendingNotificationIsPostedOnceWhenStarted() {
        NotificationManager manager = ActivityBridge.getContext().getSystemService(NotificationManager.class);
        controller.pause().stop();
        SdkBridge.setPendingNotification("T", "B");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        controller.start();
        SdkBridge.setPendingNotification("T2", "B2");
        controller.stop().start();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        assertEquals("T", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("B", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("T2", posted.get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void advertisingIdIsKept() throws Exception {
        SdkBridge.fetchAdvertisingId();
        SharedPreferences cache = ActivityBridge.getContext().getSharedPreferences("sp-saved-device-info-data", 0);
        for (int i = 0; i < 200 && (logs("AdvertisingIdClient").size() < 2 || !cache.contains("advertising-info")); i++) {
            Thread.sleep(20);
        }
        List<String> ids = logs("AdvertisingIdClient");
        assertEquals(ids.get(0), ids.get(1));
        assertEquals(ids.get(0), "getAdvertisingIdInfo " + cache.getString("advertising-info", ""));
    }

    @Test
    public void playServicesStatusFollowsTheInstalledPackage() {
        assertEquals(1, SdkBridge.getPlayServicesStatus());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(ActivityBridge.getContext().getPackageManager()).installPackage(gms);
        assertEquals(0, SdkBridge.getPlayServicesStatus());
    }

    @Test
    public void credentialResponses() {
        ShadowLog.clear();
        SdkBridge.handleCredentialResponse(new GetCredentialResponse(new PasswordCredential("ann", "pw")));
        assertTrue(logs("SPGF.UTILS").isEmpty());
        Bundle data = new Bundle();
        data.putString("id", "ann@example.com");
        SdkBridge.handleCredentialResponse(new GetCredentialResponse(new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)));
        assertTrue(logs("GoogleIdTokenCredential").get(0).startsWith("createFrom id=ann@example.com"));
        assertTrue(logs("SPGF.UTILS").contains("credential success"));
        SdkBridge.handleCredentialResponse(new GetCredentialResponse(new CustomCredential("other", data)));
        assertTrue(logs("SPGF.UTILS").contains("Unexpected type of credential"));
    }

    @Test
    public void activityResultReachesFacebookAndTheGameService() {
        SdkBridge.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(logs("CallbackManager").contains("onActivityResult 7 -1"));
        assertTrue(logs("GameService").contains("onActivityResult 7 -1"));
    }
}
