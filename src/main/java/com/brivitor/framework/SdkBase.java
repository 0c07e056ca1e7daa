/*
 * Holds static helpers shared by the platform bridge. It forwards tracking events and purchases to
 * AppsFlyer, reads the installed package's version into static fields, and starts the AIHelp
 * support SDK with keys read from GameConfig. Every member is static, so the version fields, the
 * AIHelp callback and the chosen language are shared across the whole process. setAiHelpCallback
 * has to run before startAiHelp for its callback to be handed over.
 */
package com.brivitor.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import net.aihelp.config.enums.PublishCountryOrRegion;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBase {

    /**
     * Both stay at their defaults (null and 0) until loadAppVersion succeeds; a
     * NameNotFoundException leaves them unchanged.
     */
    public static String appVersionName;
    public static int appVersionCode;

    public static boolean isTestMode() {
		return false;
	}
	public static boolean isSandbox() {
		return false;
	}	

    /**
     * Only a type of exactly "appsflyer" sends anything, and other types are ignored. A null,
     * empty or unparsable contentJson still logs the event, but with an empty parameter map, so
     * bad JSON loses the parameters and keeps the event.
     */
    public static void logAppsFlyerEvent(String type, String event, String contentJson) {

        if (type.equals("appsflyer")) {
            Map<String, Object> json = new HashMap<String, Object>();
            if (null != contentJson && !contentJson.isEmpty()) {
                try {
                    JSONObject object = new JSONObject(contentJson);
                    json = ActivityBridge.jsonToMap(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    logging.Logger.error("SPGF.UTILS", "failed to convert json data " + contentJson);
                }
            }

            AppsFlyerLib.getInstance().logEvent(ActivityBridge.getContext(), event, json);
        }
    }

    public static void pauseSdks() {
    }

    public static void resumeSdks() {
    }

    /**
     * Sends the standard af_purchase event with quantity fixed at 1; e.g. revenue 4.99f with
     * currency "USD" gives {af_currency=USD, af_revenue=4.99, af_content_id=id, af_quantity=1}.
     */
    public static void logAppsFlyerPurchase(String content_id, String content_type, String content_name, String currency, float revenue) {

        Map<String, Object> json = new HashMap<String, Object>();
        json.put("af_currency", currency);
        json.put("af_revenue", revenue);
        json.put("af_content_id", content_id);
        json.put("af_quantity", 1);

        AppsFlyerLib.getInstance().logEvent(ActivityBridge.getContext(), "af_purchase", json);
    }

    /**
     * Reads versionName and versionCode for this app's own package with flags 0; the package name
     * and manager both come from ActivityBridge.getActivity(), so an activity must already be set.
     */
    public static void loadAppVersion() {
        PackageManager manager;
        Context context = ActivityBridge.getActivity();
        String packageName = context.getPackageName();
        manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(packageName, 0);
            appVersionName = info.versionName;
            appVersionCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            logging.Logger.error("SPGF", e.getLocalizedMessage());
        }
    }

    /**
     * Read only inside startAiHelp, which passes the value stored at that moment, possibly null,
     * to AIHelpSupport.
     */
    public static OnAIHelpInitializedCallback aiHelpCallback = null;
    public static void setAiHelpCallback(OnAIHelpInitializedCallback callback) {
        aiHelpCallback = callback;
    }

    /**
     * Overwritten on each startAiHelp with the saved AI_HELP_LANGUAGE value; an empty value
     * selects the init overload without a language argument.
     */
    public static String aiHelpLanguage = "";

    public static void startAiHelp(boolean forCn) {
        logging.Logger.error("SPGF.UTILS", "startAIHelp");

        try {
            if (forCn) {
                AIHelpSupport.additionalSupportFor(PublishCountryOrRegion.CN);
            }
            AIHelpSupport.setOnAIHelpInitializedCallback(aiHelpCallback);

            aiHelpLanguage = ActivityBridge.loadString("AI_HELP_LANGUAGE", "");
            if (!aiHelpLanguage.equals("")) {
                AIHelpSupport.init(ActivityBridge.getContext(), GameConfig.GetConfigValue("AiHelpAppKey"), GameConfig.GetConfigValue("AiHelpAppDomain"), GameConfig.GetConfigValue("AiHelpAppId"), aiHelpLanguage);
            } else {
                AIHelpSupport.init(ActivityBridge.getContext(), GameConfig.GetConfigValue("AiHelpAppKey"), GameConfig.GetConfigValue("AiHelpAppDomain"), GameConfig.GetConfigValue("AiHelpAppId"));
            }
        } catch (Exception e) {
            // Any exception from the calls above is logged and swallowed, so the caller carries on
            // and AIHelp stays uninitialised.
            logging.Logger.error("SPGF.UTILS", "invalid init params aihelp : " + e);
        }
    }

    /**
     * Built when the class initialises and bound to that thread's Looper; no message code is
     * handled, so every message falls to the default branch and then to Handler's own
     * handleMessage.
     */
    public static Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
