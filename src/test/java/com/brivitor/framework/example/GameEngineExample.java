package com.brivitor.framework.example;

import android.app.AlertDialog;

import com.brivitor.framework.GameActivity;
import com.brivitor.framework.utils.NativeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the game engine's part: starts the launcher activity, accepts the consent banner, makes a few NativeUtils calls and
 * prints what each returns and every message the game received. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngineExample {
    @Test
    public void run() {
        Robolectric.buildActivity(GameActivity.class).setup();
        AlertDialog banner = ShadowAlertDialog.getLatestAlertDialog();
        if (banner != null) {
            System.out.println("consent banner: " + banner.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            banner.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        NativeUtils utils = NativeUtils.getInstance();
        System.out.println("GetGameConfig(FlavorRegion) -> " + utils.GetGameConfig("FlavorRegion"));
        System.out.println("SetShareData(player, hero) -> " + utils.SetShareData("player", "hero"));
        System.out.println("GetShareData(player) -> " + utils.GetShareData("player"));
        System.out.println("GetDeviceLanguage() -> " + utils.GetDeviceLanguage());
        utils.SetClipboardText("invite-code-42");
        System.out.println("GetClipboardText() -> " + utils.GetClipboardText());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameEngine")) {
            System.out.println("game received: " + item.msg);
        }
    }
}
