// Stand-in for the AIHelp support-chat SDK: keeps what it is given and logs it; no network.
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PublishCountryOrRegion;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelpSupport";
    private static final List<String> unreadMessages = new ArrayList<>();
    private static OnAIHelpInitializedCallback initializedCallback;
    private static PublishCountryOrRegion region;
    private static String language;
    private static UserConfig userConfig;
    private static String pushToken;
    private static PushPlatform pushPlatform;
    private static String logPath;

    public static void additionalSupportFor(PublishCountryOrRegion where) {
        region = where;
        Log.i(TAG, "additionalSupportFor " + region);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    public static void init(Context context, String appKey, String domain, String appId) {
        Log.i(TAG, "init " + appKey + " " + domain + " " + appId);
        answerInit(appKey, domain, appId);
    }

    public static void init(Context context, String appKey, String domain, String appId, String lang) {
        language = lang;
        Log.i(TAG, "init " + appKey + " " + domain + " " + appId + " " + language);
        answerInit(appKey, domain, appId);
    }

    private static void answerInit(String appKey, String domain, String appId) {
        if (initializedCallback != null) {
            // This stub decides success only by whether the arguments are empty and answers at
            // once, while AIHelp answers after its network initialization.
            boolean ready = !appKey.isEmpty() && !domain.isEmpty() && !appId.isEmpty();
            initializedCallback.onAIHelpInitialized(ready, ready ? "" : "missing app key, domain or app id");
        }
    }

    public static void updateSDKLanguage(String lang) {
        language = lang;
        Log.i(TAG, "updateSDKLanguage " + language);
    }

    public static void setUploadLogPath(String path) {
        logPath = path;
        Log.i(TAG, "setUploadLogPath " + logPath);
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
        Log.i(TAG, "updateUserInfo " + userConfig);
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        pushToken = token;
        pushPlatform = platform;
        Log.i(TAG, "setPushTokenAndPlatform " + pushToken + " " + pushPlatform);
    }

    /**
     * This stub only logs the config, while AIHelp opens its support screen for the given
     * entrance.
     */
    public static void show(ApiConfig config) {
        Log.i(TAG, "show " + config);
    }

    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        Log.i(TAG, "startUnreadMessageCountPolling");
        // The list is never filled, so this stub reports zero once, at once, while AIHelp keeps
        // polling and reports counts from its server.
        callback.onMessageCountArrived(unreadMessages.size());
    }
}
