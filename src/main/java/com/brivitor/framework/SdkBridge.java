/*
 * Connects the game bridge to Google Play, Firebase, Facebook, AppsFlyer and Usercentrics, and
 * inherits the AppsFlyer and AIHelp helpers from SdkBase. checkUserConsent starts the flow: with
 * consent enabled, the Usercentrics callbacks either show the consent layer or apply stored
 * choices, and both routes lead to applyConsents or straight to initSdks. When consent is
 * disabled, fails, or the layer cannot be shown, control goes directly to initSdks. initSdks
 * writes nothing to GameConfig; it reads the consent values there, tells the game consent is done,
 * and starts analytics, attribution, push, AIHelp and Facebook login. Fields such as
 * firebaseAnalytics, appEventsLogger and callbackManager stay null until initSdks runs, and the
 * methods that use them check for null, so earlier calls skip those services.
 */
package com.brivitor.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.credentials.Credential;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;

import billing.BillingService;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.brivitor.framework.notification.NotificationScheduler;
import com.usercentrics.sdk.UsercentricsOptions;
import com.usercentrics.sdk.UsercentricsReadyStatus;
import com.usercentrics.sdk.UsercentricsServiceConsent;

import events.EventListener;

import gameapi.GameService;

import gameservice.GameServiceManager;

import gmsbilling.BillingManager;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import l5.o0_2;
import l5.q0_2;
import l5.s0_2;

import messaging.NotifyMessage;
import messaging.RemoteNotificationService;

import n6.c_2;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushNotificationService;

import tracking.TrackingManager;

public class SdkBridge extends SdkBase {

    /**
     * 平台
     */
    public static final String platformGoogle = "google";


    /**
     * Created in initSdks and registered with Facebook's LoginManager; onActivityResult forwards
     * to it only once it exists, so results arriving earlier reach only the game service manager.
     */
    public static CallbackManager callbackManager;

	/**
     * 支付回调
     */
    public static void reportPurchase(String id, String name, String contentType, String currency, float revenue) {
        // fb
        if (appEventsLogger != null) {
            // Currency.getInstance throws for a string that is not an ISO 4217 code, so currency
            // must be one such as "USD". BigDecimal.valueOf widens the float to double, so 0.99f
            // is logged as 0.9900000095367432 rather than exactly 0.99.
            appEventsLogger.logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance(currency));
        }

        // firebase
        if (firebaseAnalytics != null) {
            // Firebase receives the revenue as VALUE along with the currency and content type,
            // under the standard PURCHASE event.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
        }
    }

    public static void setUserId(String userId) {
    }

    public static void onSessionPause() {
    }

    /**
     * Set by initUsercentrics from whether ConsentSettingId is non-empty; checkUserConsent reads
     * it, so if initUsercentrics has not run, the consent step is skipped and the SDKs start
     * directly.
     */
    public static boolean consentEnabled = false;


    /**
     * Holds the layer controller while the consent layer is shown; showConsentLayer replaces it
     * and initSdks sets it back to null.
     */
    public static q0_2 consentController;

    /**
     * 获取内购实例
     */
    public static BillingService getBillingService() {
        return BillingManager.getInstance();
    }

    /**
     * 获取游戏服务实例
     */
    public static GameService getGameService() {
        return GameServiceManager.getInstance();
    }

    /**
     * 获取推送服务实例
     */
    public static RemoteNotificationService[] getRemoteNotificationServices() {
        // Builds a new one-element array with a new PushNotificationService for the current
        // activity on every call.
        return new RemoteNotificationService[]{
                new PushNotificationService(ActivityBridge.getActivity())
        };
    }

    public static String loginMech = "mech";
    public static String pendingTag;
    /**
     * pendingTitle and pendingBody hold one notification waiting for a started activity; a later
     * setPendingNotification overwrites an unsent one, and sendPendingNotification clears both
     * after dispatching.
     */
    public static String pendingTitle;
    public static String pendingBody;

    /**
     * 获取play服务状态 -> google only
     */
    public static int getPlayServicesStatus() {
        // Returns the GoogleApiAvailability result code, where ConnectionResult.SUCCESS (0) means
        // Play services are usable on this device.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ActivityBridge.getActivity());
    }

    public static void onCredentialError(GetCredentialException e) {
    }


    @SuppressLint("RestrictedApi")
    public static void handleCredentialResponse(GetCredentialResponse response) {
        // Branches on the credential's runtime class; a CustomCredential whose type is not the
        // Google ID token type falls through to the error log.
        Credential credential = response.getCredential();
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
        } else if (credential instanceof CustomCredential && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {

            // createFrom parses the custom credential's data bundle, and it is reached only after
            // the type string has matched the Google ID token type.
            GoogleIdTokenCredential googleCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());

            String id = googleCredential.getId();

            String idToken = googleCredential.getIdToken(); //google token

            String displayName = googleCredential.getDisplayName();
            Bundle data = googleCredential.getData();
            logging.Logger.debug("SPGF.UTILS", "credential success");
        } else {
            logging.Logger.error("SPGF.UTILS", "Unexpected type of credential");
        }
    }

    /**
     * 检查用户consent
     */

    public static void checkUserConsent() {
        // Version info is loaded first, before either the consent check or a direct SDK start.
        SdkBase.loadAppVersion();

        if (consentEnabled) {
            // onConsentStatusReady and onConsentError return kotlin Unit so they fit the lambdas
            // passed here.
            o0_2.d(status -> onConsentStatusReady(status), error -> onConsentError(error));
        } else {
            initSdks();
        }
    }

    /**
     * When status.j() is true, the layer is shown with no listener; otherwise the list from
     * status.g() goes to applyConsents, which also starts the SDKs.
     */
    public static Unit onConsentStatusReady(UsercentricsReadyStatus status) {
        // 首次安装，无用户数据
        if (status.j()) {
            logging.Logger.debug("SPGF", "check user consent, show first layer");
            showConsentLayer(null);
        } else {
            // 更新用户consent数据
            logging.Logger.debug("SPGF", "check user consent pass, apply consent");
            SdkBridge.applyConsents(status.g());
        }
        return Unit.INSTANCE;
    }

    /**
     * A failed consent check does not block startup: the stack trace is printed and the SDKs start
     * with whatever consent values GameConfig already holds.
     */
    public static Unit onConsentError(z5.k_2 exception) {
        exception.printStackTrace();
        SdkBridge.initSdks();
        return Unit.INSTANCE;
    }

    /**
     * A null result starts the SDKs without writing any consent values; otherwise the list from
     * consent.f() is applied, which also starts them.
     */
    public static Unit onConsentResult(s0_2 consent) {
        if (consent == null) {
            SdkBridge.initSdks();
        } else {
            System.out.println("Consents -> " + consent.f());
            System.out.println("User Interaction -> " + consent.h());
            System.out.println("Controller Id -> " + consent.g());
            SdkBridge.applyConsents(consent.f());
        }
        return Unit.INSTANCE;
    }

    /**
     * activity->onActivityResult
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // The game service manager receives every result, whether or not Facebook has been set up.
        GameServiceManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * activity->onStart
     */
    public static void onStart() {

    }

    /**
     * resume sdk
     */
    public static void resumeSdk() {
        // Only billing is resumed here; SdkBase.resumeSdks is a separate method.
        BillingManager.getInstance().onResume();
    }

    /**
     * 初始化user centrics
     */
    public static void initUsercentrics(Context context) {
        String consent = GameConfig.GetConfigValue("ConsentSettingId");
        // An empty ConsentSettingId turns the whole Usercentrics step off, both here and in
        // checkUserConsent.
        consentEnabled = !consent.isEmpty();
        if (consentEnabled) {
            final UsercentricsOptions options = new UsercentricsOptions(consent);

            options.o(c_2.DEBUG);
            options.m(true);
            // Runs only when consent is enabled, the same condition under which checkUserConsent
            // calls o0_2.d.
            o0_2.c(context, options);
        }
    }

    public static void initTracking() {
        // Performs the same TrackingManager.flush that stopSdks does.
        TrackingManager.flush();
    }

    /**
     * 获取广告id
     */
    public static void fetchAdvertisingId() {
        // Runs on ActivityBridge.executor because getAdvertisingIdInfo blocks and throws if called
        // on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... args) {
                String advertisingId = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ActivityBridge.getActivity());
                    advertisingId = adInfo.getId();
                } catch (Exception e) {
                    // Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).
                    e.printStackTrace();
                    // On any failure the id is empty, so nothing is written and a previously
                    // cached value is kept.
                    advertisingId = "";
                }

                logging.Logger.debug("SPGF", "Got advertising id info: " + advertisingId);

                if (!advertisingId.equals("")) {
                    // cache the data for later use
                    SharedPreferences settings = ActivityBridge.getContext().getSharedPreferences("sp-saved-device-info-data", Context.MODE_PRIVATE);
                    // Stored as advertising-info in the sp-saved-device-info-data preferences;
                    // apply updates the in-memory copy at once and writes to disk in the
                    // background.
                    SharedPreferences.Editor editor = settings.edit();

                    editor.putString("advertising-info", advertisingId);
                    editor.apply();
                }

                return null;
            }
        }.executeOnExecutor(ActivityBridge.executor);
    }


    /**
     * 注册回调
     */
    public static void registerCallback2(String event, EventListener listener) {
        // Listeners are keyed by event name in TrackingManager, and removeCallback takes the same
        // name.
        TrackingManager.register(event, listener);
    }

    /**
     * 移除回调
     */
    public static void removeCallback(String event) {
        TrackingManager.unregister(event);

    }

    /**
     * The values are stored first so a later sendPendingNotification, such as the one in initSdks,
     * can dispatch them; if the activity has already started, they go out and are cleared at once.
     */
    public static void setPendingNotification(String title, String body) {
        pendingTitle = title;
        pendingBody = body;
        if (ActivityBridge.isStarted()) {
            sendPendingNotification();
        }
    }

    public static void setUserProperty(String labelCode) {
    }

    public static void showConsentLayer(l5.g listener) {
        try {

            // Initialize layer controller
            consentController = new q0_2(ActivityBridge.getContext(), listener);
            // Show layer
            consentController.k(result -> onConsentResult(result));
        } catch (Exception e) {
            logging.Logger.debug("SPGF.UTILS", "check user consent, show first layer fail " + e.getLocalizedMessage());
            e.printStackTrace();
            // If the layer cannot be built or shown, the SDKs start anyway, so startup does not
            // wait on consent.
            SdkBridge.initSdks();
        }
    }

	public static FirebaseAnalytics firebaseAnalytics;
    public static FirebaseAuth firebaseAuth;

    public static void initSdks() {
        // The game hears that consent handling is finished before any SDK is started.
        ActivityBridge.sendGameMessage("NotifyCompleteUserConsent", "");

        // Clears the reference kept by showConsentLayer now that consent is settled.
        consentController = null;

        // init sdk
        Activity activity = ActivityBridge.getActivity();

        SdkBase.startAiHelp(false);

        SdkBridge.fetchAdvertisingId();
        PushNotificationService.start();
        // Dispatches a notification stored while the activity was not started, provided it has
        // started by now.
        SdkBridge.sendPendingNotification();
        AppsFlyerLib.getInstance().start(ActivityBridge.getContext());

        // google
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAuth = FirebaseAuth.getInstance();

        // fb
        boolean isFacebookEnabled = GameConfig.GetConfigValue("consent_facebook").equals("consent_enable");
        FacebookSdk.setAutoLogAppEventsEnabled(isFacebookEnabled);
        FacebookSdk.setAdvertiserIDCollectionEnabled(isFacebookEnabled);
        FacebookSdk.setAutoInitEnabled(isFacebookEnabled);

        FacebookSdk.fullyInitialize();

        FacebookSdk.sdkInitialize(activity);

        AppEventsLogger.activateApp(activity.getApplication());
        // The logger is created only here, so reportPurchase and logAnalyticsEvent skip Facebook
        // until initSdks has run.
        appEventsLogger = AppEventsLogger.newLogger(activity);

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A success callback without a current, unexpired token is reported as
                        // user_not_login, and no Graph request is made.
                        if (!SdkBridge.isFacebookLoggedIn()) {
                            HashMap<String, Object> retMap = new HashMap<String, Object>();
                            retMap.put("error", "user_not_login");
                            ActivityBridge.sendEvent("FacebookDidFinishSignIn", retMap);
                            return;
                        }

                        // Each Graph response produces one FacebookDidFinishSignIn event. Its
                        // error is the Graph error message, a JSON parse message, or "" on
                        // success, in which case identifier, token (from token_for_business) and
                        // email, when present, are included.
                        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
                            HashMap<String, Object> retMap = new HashMap<String, Object>();

                            FacebookRequestError fbError = response.getError();

                            String error = "";
                            if (fbError != null) {
                                error = fbError.getErrorMessage();
                            } else {
                                error = "";
                                retMap.put("error", error);

                                try {
                                    retMap.put("identifier", object.getString("id"));
                                    retMap.put("token", object.getString("token_for_business"));
                                    if (object.has("email")) {
                                        retMap.put("email", object.getString("email"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    error = e.getLocalizedMessage();
                                }
                            }
                            retMap.put("error", error);

                            ActivityBridge.sendEvent("FacebookDidFinishSignIn", retMap);
                        });

                        Bundle parameters = new Bundle();
                        // Email is absent when the user has not granted it, which is why the
                        // callback checks has("email").
                        parameters.putString("fields", "id, name, email, token_for_business");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error reach the game under the same event name as sign-in and
                        // differ only by the error text.
                        HashMap<String, Object> retMap = new HashMap<String, Object>();
                        retMap.put("error", "user_canceled");
                        ActivityBridge.sendEvent("FacebookDidFinishSignIn", retMap);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        HashMap<String, Object> retMap = new HashMap<String, Object>();
                        retMap.put("error", e.getLocalizedMessage());
                        ActivityBridge.sendEvent("FacebookDidFinishSignIn", retMap);
                    }
                });
    }

    public static AppEventsLogger appEventsLogger;

    // 是否FB登陆
    public static boolean isFacebookLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out.
        if (accessToken != null && !accessToken.isExpired()) {
            return true;
        }
        return false;
    }

    // 登陆FB
    public static void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(ActivityBridge.getActivity(), Arrays.asList("public_profile,email"));
    }

    // 登出FB
    public static void logoutFacebook() {
        // The sign-out event carries an empty map and is sent right after logOut.
        LoginManager.getInstance().logOut();

        HashMap<String, Object> retMap = new HashMap<String, Object>();
        ActivityBridge.sendEvent("FacebookDidFinishSignOut", retMap);
    }

    // 是否登陆
    public static boolean isSignedIn() {
        return false;
    }

    public static void sendPendingNotification() {
        // Without a started activity, the pending values are kept for a later call.
        if (!ActivityBridge.isStarted()) {
            return;
        }
        // Nothing is sent only when both are null; a title with a null body, or the reverse, is
        // still dispatched.
        if (null == pendingTitle && null == pendingBody) {
            return;
        }

        NotifyMessage msg = new NotifyMessage();
        msg.title = pendingTitle;
        msg.body = pendingBody;
        NotificationScheduler.dispatch(msg);
        // Cleared after dispatch so the same notification is not sent twice.
        pendingTitle = null;
        pendingBody = null;
    }

    /**
     * For each entry, service.l() picks consent_enable or consent_disable, and service.m() picks
     * the GameConfig key; ids not listed are ignored, and a repeated id keeps the later value. A
     * null list skips the loop, but initSdks runs either way.
     */
    public static void applyConsents(List<UsercentricsServiceConsent> consents) {
        if (consents != null) {
            for (UsercentricsServiceConsent service : consents) {
                String consent = service.l() ? "consent_enable" : "consent_disable";
                String templateId = service.m();

                switch (templateId) {

                    //firebase
                    case "42vRvlulK96R-F":
                        GameConfig.SetConfigValue("consent_firebase", consent);
                        break;

                    //facebook
                    case "ocv9HNX_g":
                        GameConfig.SetConfigValue("consent_facebook", consent);
                        break;

                    //firebase analytics
                    case "diWdt4yLB":
                        GameConfig.SetConfigValue("consent_firebase_analytics", consent);
                        break;

                    //firebase crashlytics
                    case "cE0B0wy4Z":
                        GameConfig.SetConfigValue("consent_firebase_crashlytics", consent);
                        break;

                    //apple
                    case "V7Aw0ubTPes8vT":
                        GameConfig.SetConfigValue("consent_apple_aid", consent);
                        break;

                    //appsflyer
                    case "Gx9iMF__f":
                        GameConfig.SetConfigValue("consent_appsflyer", consent);
                        break;

                    //google
                    case "XJGT8f-58":
                        GameConfig.SetConfigValue("consent_google_sign", consent);
                        break;

                    default:
                        break;
                }
            }
        }

        initSdks();
    }


    /**
     * log google event
     */
    public static void logAnalyticsEvent(String platform, String event, String contentJson) {
        // The bundle stays null for empty or unparsable JSON; Facebook then logs the bare event,
        // and Firebase's logEvent accepts the null bundle as no parameters.
        Bundle bundle = null;
        if (null != contentJson && !contentJson.isEmpty()) {
            try {
                JSONObject json = new JSONObject(contentJson);
                bundle = ActivityBridge.jsonToBundle(json);
            } catch (JSONException e) {
                e.printStackTrace();
                logging.Logger.error("SPGF.UTILS", "failed to convert json data " + contentJson);
            }
        }

        // Platforms other than facebook and firebase are ignored, and so are calls made before
        // initSdks has created the loggers.
        if (platform.equals("facebook")) {
            if (appEventsLogger != null) {
                if (null != bundle) {
                    appEventsLogger.logEvent(event, bundle);
                } else {
                    appEventsLogger.logEvent(event);
                }
            }
        } else if (platform.equals("firebase")) {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent(event, bundle);
            }
        }
    }

    public static void setTrackingId(String userContain) {
    }

    /**
     * log Unsupported event
     */
    public static void logUnsupportedEvent(String platform, String event) {
        // The event is not sent anywhere; only this error line is logged.
        logging.Logger.error("SPGF.UTILS", "error, can not log toutiao event in google version!");
    }

    /**
     * handle app command
     */
    public static void handleAppCommand(String command) {
        command.equals("restart");
    }

    /**
     * stop sdk
     */
    public static void stopSdks() {
        // iap
        BillingManager.getInstance().stop();

        // tracking
        TrackingManager.flush();
    }

    public static void clearSession() {

    }

    public static void logRevenue(String platform, String event, float amount) {

    }

    public static void logPurchaseEvent(String content_id, String content_type, String content_name, String currency, float revenue) {

    }
}
