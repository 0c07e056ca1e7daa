/*
 * Robolectric tests of what GameActivity sets up when it starts, and of NativeUtils helpers for
 * config, clipboard, shared data, locale, photos and permission settings. Each test clears logs,
 * blanks ConsentSettingId so start takes the path without a banner, and builds the activity
 * through setup. messages returns the GameEngine log messages, which is how tests see what is sent
 * to the engine.
 */
package com.brivitor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.brivitor.framework.utils.NativeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private GameActivity activity;

    @Before
    public void start() {
        ShadowLog.clear();
        GameConfig.SetConfigValue("ConsentSettingId", "");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    static List<String> messages() {
        return ShadowLog.getLogsForTag("GameEngine").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void startHandsTheActivityToTheBridgeAndChecksConsent() {
        assertSame(activity, ActivityBridge.getActivity());
        assertTrue(ActivityBridge.isStarted());
        // With no setting id, start still tells the engine that consent is complete.
        assertTrue(messages().contains("NotifyCompleteUserConsent "));
        // Start records the package's version name and code in SdkBase.
        assertEquals("1.0", SdkBase.appVersionName);
        assertEquals(1, SdkBase.appVersionCode);
    }

    @Test
    public void gameConfigReadsAssetsAndTakesTheExternalOverride() throws Exception {
        assertEquals("google", NativeUtils.getInstance().GetGameConfig("FlavorRegion"));
        // A missing key reads as an empty string.
        assertEquals("", NativeUtils.getInstance().GetGameConfig("Missing"));
        File override = new File(activity.getExternalFilesDir(null), "game_config.properties");
        Files.write(override.toPath(), "FlavorRegion=taptap\n".getBytes(StandardCharsets.UTF_8));
        // A new NativeUtils reads the external game_config.properties, whose FlavorRegion
        // overrides the asset's google.
        assertEquals("taptap", new NativeUtils().GetGameConfig("FlavorRegion"));
        // GameConfig is static, so FlavorRegion is put back for later tests.
        GameConfig.SetConfigValue("FlavorRegion", "google");
    }

    @Test
    public void clipboardAndShareDataRoundTrip() {
        NativeUtils utils = NativeUtils.getInstance();
        utils.SetClipboardText("copied");
        assertEquals("copied", utils.GetClipboardText());
        assertTrue(utils.SetShareData("token", "abc"));
        assertEquals("abc", utils.GetShareData("token"));
        // Unknown share keys read as an empty string.
        assertEquals("", utils.GetShareData("never-set"));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void traditionalChineseDeviceLanguage() {
        // The JVM default locale is set as well as the resource qualifiers.
        Locale.setDefault(Locale.TAIWAN);
        NativeUtils utils = NativeUtils.getInstance();
        assertEquals("TW", utils.GetCountryCode());
        assertEquals("zh", utils.GetLanguageCode());
        // Device language joins language and country: zh and TW give zh-TW.
        assertEquals("zh-TW", utils.GetDeviceLanguage());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void simplifiedChineseDeviceLanguage() {
        Locale.setDefault(Locale.CHINA);
        assertEquals("CN", NativeUtils.getInstance().GetCountryCode());
        assertEquals("zh-CN", NativeUtils.getInstance().GetDeviceLanguage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePhotoGoesThroughTheMediaStore() throws Exception {
        // Native graphics mode lets the 4x4 bitmap really compress to a PNG for SavePhoto to read.
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NativeUtils.getInstance().SavePhoto("", png.getPath());
        assertTrue(messages().contains("NotifyOnSaveScreenshot success"));
        // A path with no file makes the media store save fail, reported under the same message
        // name.
        NativeUtils.getInstance().SavePhoto("", new File(activity.getCacheDir(), "none.png").getPath());
        assertTrue(messages().contains("NotifyOnSaveScreenshot save media store fail"));
    }

    @Test
    public void permissionsAndTheirSettingsPage() {
        assertTrue(NativeUtils.getInstance().CheckExternalStoragePermission());
        NativeUtils.getInstance().OpenPermissionSetting();
        // The settings intent opens this app's details page through a package: URI.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:com.brivitor.framework", intent.getDataString());
    }

    @Test
    public void timedMessageDecodesItsPayload() {
        // describe() gives the label, then :decode: and the decoded payload, with no trailing
        // space.
        String text = new TimedMessage("label", "aGVsbG8=", 0).describe();
        assertTrue(text.startsWith("label :decode:hello "));
        assertFalse(text.endsWith(" "));
    }
}
