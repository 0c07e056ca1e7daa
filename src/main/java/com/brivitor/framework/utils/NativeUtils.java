package com.brivitor.framework.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.brivitor.framework.GameConfig;
import com.brivitor.framework.KeyValueResolver;
import com.brivitor.framework.SdkBridge;
import com.brivitor.framework.SdkBase;
import com.brivitor.framework.R;
import com.brivitor.framework.ActivityBridge;
import com.tapsdk.moment.TapMoment;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.json.JSONObject;

import logging.Logger;
import helpers.OverrideSetup;
import utils.PermissionHelper;

public class NativeUtils {
    private static NativeUtils INSTANCE;

    public NativeUtils(){
        SetOverrideInfo();
    }

    public static NativeUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NativeUtils();
        }
        return INSTANCE;
    }

    public void AlipayBuy(String adId) {
        SdkBridge.setUserProperty(adId);
    }

    public boolean CheckExternalStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true;
        else return PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void DoSetUserInfo(String userID, String userName, String userData, int paytotal) {
        String[] userInfos = Arrays.copyOf(userData.split("\u0001"), 19);
        JSONObject tapData = new JSONObject();
        List<String> tags = new ArrayList<>();
        String languageTag = userInfos[0];

        if (!SdkBase.aiHelpLanguage.contentEquals(languageTag) && !languageTag.equals("")){
            ActivityBridge.saveString("AI_HELP_LANGUAGE", languageTag);
            SdkBase.aiHelpLanguage = languageTag;
            AIHelpSupport.updateSDKLanguage(languageTag);
        }

        tags.add("all user");
        tags.add(languageTag);
        if (paytotal > 0) {
            tags.add("paid user");
            if (paytotal >= 80000) {
                tags.add("8w+");
            }
            else if (paytotal >= 50000){
                tags.add("5w+");
            }
            else if (paytotal >= 30000){
                tags.add("3w+");
            }
            else if (paytotal >= 10000){
                tags.add("1w+");
            }
            else if (paytotal >= 5000){
                tags.add("5k+");
            }
            else if (paytotal >= 1000){
                tags.add("1k+");
            }
            else if (paytotal >= 99){
                tags.add("100usd");
            }
        }

        try {
            tapData.put("language", userInfos[0]);
            tapData.put("level", userInfos[1]);
            tapData.put("lbid", userInfos[2]);
            tapData.put("serverip", userInfos[3]);
            tapData.put("PassportType", userInfos[4]);
            tapData.put("Passport", userInfos[5]);

            tapData.put("deviceModel", userInfos[6]);
            tapData.put("operatingSystem", userInfos[7]);
            tapData.put("qualityLevel", userInfos[8]);
            tapData.put("graphicsDeviceType", userInfos[9]);
            tapData.put("graphicsDeviceName", userInfos[10]);
            tapData.put("graphicsDeviceVendor", userInfos[11]);
            tapData.put("graphicsDeviceVersion", userInfos[12]);
            tapData.put("graphicsShaderLevel", userInfos[13]);
            tapData.put("graphicsUVStartsAtTop", userInfos[14]);
            tapData.put("supportAstc", userInfos[15]);
            tapData.put("supportsComputeShaders", userInfos[16]);
            tapData.put("computeVertex", userInfos[17]);

            tapData.put("elva-tags", tags);
            String logPath = userInfos[18];
            if (logPath != null && !logPath.isEmpty())
                AIHelpSupport.setUploadLogPath(logPath);

        } catch (Exception e) {

        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            sb.append(tags.get(i)).append(",");
        }
        sb.delete(sb.length() - 1, sb.length());
        String fullTag = sb.toString();
        UserConfig userConfig = new UserConfig.Builder()
                //UserId
                .setUserId(userID)
                //Username
                .setUserName(userName)
                .setUserTags(fullTag)
                .setCustomData(tapData.toString())
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    public boolean FacebookIsAuthenticated() {
        return SdkBridge.isFacebookLoggedIn();
    }

    public void FacebookLogin() {
        SdkBridge.loginWithFacebook();
    }

    public void FacebookLogout() {
        SdkBridge.logoutFacebook();
    }

    public String GetClipboardText() {
        String value = "";
        ClipboardManager cmb = (ClipboardManager)ActivityBridge.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                ClipData data = cmb.getPrimaryClip();
                if (data.getItemCount() > 0) value = data.getItemAt(0).getText().toString();
            } catch (Exception e) {
                value = "";
            }
        }
        return value;
    }

    public String GetCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String GetDeviceLanguage() {
        String lang = Locale.getDefault().getLanguage();
        if (lang.compareToIgnoreCase("zh") == 0 && ActivityBridge.getActivity() != null) return ActivityBridge.getActivity().getString(R.string.zh_language_code);
        return Locale.getDefault().getLanguage();
    }

    public String GetGameConfig(String key) {
        return GameConfig.GetConfigValue(key);
    }

    public String GetLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public String GetShareData(String key) {
        ActivityBridge.getPackageName();
        return ActivityBridge.convertShareData(KeyValueResolver.getBigKrakenShare(key).getValue());
    }

    public void InitTapMoment(String clientId, boolean isCN) {
        try {
            LoginSdkConfig config = new LoginSdkConfig();
            config.regionType = isCN ? RegionType.CN : RegionType.IO;
            TapLoginHelper.init(ActivityBridge.getContext(), clientId, config);
            TapMoment.init(ActivityBridge.getActivity(), clientId, isCN);
            TapMoment.setCallback(new TapMoment.TapMomentCallback() {
                @Override
                public void onCallback(int code, String propertyJson) {
                    if (20000 == code) {
                        Logger.debug("SPGF.UTILS", "TapTap get notice unread num " + propertyJson);
                        ActivityBridge.sendGameMessage("NotifyTapMomentUnReadMsgCount", propertyJson);
                    } else if (20100 == code) {
                        Logger.debug("SPGF.UTILS", "TapTap get notice unread num fail " + propertyJson);
                    }
                }
            });
            TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
                @Override
                public void onLoginSuccess(AccessToken accessToken) {
                    TapLoginHelper.getCurrentProfile();
                    TapMoment.fetchNotification();
                }
                @Override
                public void onLoginCancel() {
                    Logger.error("SPGF.UTILS","TapTap authorization cancelled");
                }

                @Override
                public void onLoginError(AccountGlobalError accountGlobalError) {
                    Logger.error("SPGF.UTILS","TapTap authorization failed. cause: " + accountGlobalError.getMessage());
                }
            });
            AccessToken token = TapLoginHelper.getCurrentAccessToken();
            if(token != null){
                TapMoment.fetchNotification();
            }
        } catch (Exception e) {
            Logger.error("SPGF.UTILS","init tap moment fail :" + e);
        }
    }

    public boolean IsWxAppInstalled() {
        return SdkBridge.isSignedIn();
    }

    public void LogAppEvent(String event, String k, String v) {
        String flavorRegion = GameConfig.GetConfigValue("FlavorRegion");
        if (flavorRegion.equals("taptap")) {
            return;
        }
        SdkBase.logAppsFlyerEvent(event, k, v);
        SdkBridge.logAnalyticsEvent(event, k, v);
    }

    public void LogCustomEvent(String event) {
        SdkBridge.setTrackingId(event);
    }

    public void LogToutiaoEvent(String event, String args) {
        SdkBridge.logUnsupportedEvent(event, args);
    }

    public void NotifyGameInit() {
    }

    public void NotifyGameMsg(String msg) {
        SdkBridge.handleAppCommand(msg);
    }

    public void OpenPermissionSetting() {
        ActivityBridge.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Uri uri = Uri.parse("package:" + ActivityBridge.getPackageName());
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    ActivityBridge.getContext().startActivity(intent);
                } catch (Exception exception) {

                }
            }
        });
    }

    public void RequestPermissions() {
        SdkBridge.clearSession();
    }

    public void SavePhoto(String permissionCodeList, String path) {
        String time = getCurTime();
        // 1.将截图生成临时图片
        String tempPath = path;
        // 2.截屏时间
        String pictureName = "Screenshot_" + time + "_idle.png";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // android 10以上的保存
            String finalPath = saveBitmapByMediaStore(tempPath, Environment.DIRECTORY_DCIM + "/Screenshots/", pictureName);
            if (finalPath.isEmpty()) {
                ActivityBridge.sendGameMessage("NotifyOnSaveScreenshot", "save media store fail");
                return;
            }
            // 添加到相册数据库
            exportToAlbum(new File(finalPath));
        } else {
            // 小于android 10的保存
            if (PermissionHelper.hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 已有权限，可以保存图片
                copyScreenshot(tempPath, pictureName);
            } else {
                PermissionHelper.requestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCodeList,
                        new permission.PermissionCallback() {
                            @Override
                            public void onDenied() {
                                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(ActivityBridge.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (flag) {
                                    // no permission
                                    ActivityBridge.sendGameMessage("NotifyOnSaveScreenshot", "no permission");
                                } else {
                                    // never ask again
                                    ActivityBridge.sendGameMessage("NotifyOnSaveScreenshot", "never ask again");
                                }
                            }

                            @Override
                            public void onGranted() {
                                copyScreenshot(tempPath, pictureName);
                            }
                        });
            }
        }
    }

    public void SendDeviceToken(String token) {
        Logger.error("SPGF.UTILS", "SetDeviceToken " + token);
        if (token != null && !token.equals("")) {
            PushPlatform enumPlatformType = PushPlatform.FIREBASE;
            if (token.startsWith("JPUSH:")) {
                token = token.substring("JPUSH:".length());
                enumPlatformType = PushPlatform.JPUSH;
            }

            AIHelpSupport.setPushTokenAndPlatform(token, enumPlatformType);
        }
    }

    public void SetClipboardText(String content) {
        ClipboardManager cmb = (ClipboardManager)ActivityBridge.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            ClipData clipData = ClipData.newPlainText("copy", content);
            cmb.setPrimaryClip(clipData);
        }
    }

    public void SetOverrideInfo() {
        OverrideSetup.apply();
    }

    public boolean SetShareData(String key, String text) {
        String value = ActivityBridge.convertShareData(text);
        KeyValueResolver.setBigKrakenShare(key, value);
        return true;
    }

    public void SetUserInfo(String userID, String userName, String userData, int paytotal) {
        ActivityBridge.saveString("AIHELP_SAVE_USER_ID",userID);
        ActivityBridge.saveString("AIHELP_SAVE_USER_NAME", userName);
        ActivityBridge.saveString("AIHELP_SAVE_USER_DATA", userData);
        ActivityBridge.saveInt("AIHELP_SAVE_PAYTOTAL", paytotal);
        DoSetUserInfo(userID, userName, userData, paytotal);
    }

    public void SetUserInfoFromSave() {
        String userID = ActivityBridge.loadString("AIHELP_SAVE_USER_ID","");
        String userName = ActivityBridge.loadString("AIHELP_SAVE_USER_NAME", "");
        String userData = ActivityBridge.loadString("AIHELP_SAVE_USER_DATA", "");
        int payTotal =  ActivityBridge.loadInt("AIHELP_SAVE_PAYTOTAL", 0);

        DoSetUserInfo(userID, userName, userData, payTotal);
    }

    public void ShowAIHelp(String entranceId, String msg) {
        SdkBase.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ApiConfig.Builder apiBuilder = new ApiConfig.Builder()
                        .setEntranceId(entranceId);
                if (msg != null && !msg.isEmpty()) {
                    apiBuilder.setWelcomeMessage(msg);
                }
                ApiConfig apiConfig = apiBuilder.build();
                AIHelpSupport.show(apiConfig);
            }
        });
    }

    public void ShowTapMoment() {
        try {
            TapMoment.open(TapMoment.ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            Logger.error("SPGF.UTILS","taptap ShowTapMoment fail :" + e);
        }
    }

    public void StartAIHelpUnreadMsgPolling() {
        AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int unreadCount) {
                ActivityBridge.sendGameMessage("NotifyAIHelpUnReadMsgCount", String.valueOf(unreadCount));
            }
        });
    }

    public void TrackCNYPurchase(String orderId, String productId, float amount) {
        SdkBridge.logRevenue(orderId, productId, amount);
    }

    public void TrackGDTPurchase(String orderId, String productName, String productId, String currency, float amount) {
        SdkBridge.logPurchaseEvent(orderId,productName,productId,currency,amount);
    }

    public void TrackPurchase(String orderId, String productId, String unit, String eventName, float amount) {
        String flavorRegion = GameConfig.GetConfigValue("FlavorRegion");
        if (flavorRegion.equals("taptap")) {
            return;
        }
        SdkBase.logAppsFlyerPurchase(orderId, productId, unit, eventName, amount);
        SdkBridge.reportPurchase(orderId, productId, unit, eventName, amount);
    }

    public void WechatBuy(String adId) {
        SdkBridge.setUserId(adId);
    }

    public void WechatLogin() {
        SdkBridge.onSessionPause();
    }

    // 操作截屏图片的保存
    public void copyScreenshot(String screenshotSrcPath, String screenshotDestName) {
        File screenshotSrcFile = new File(screenshotSrcPath);
        File screenshotDestDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File screenshotDestSubDir = new File(screenshotDestDir, "Screenshots");
        if (!screenshotDestSubDir.exists()) {
            screenshotDestSubDir.mkdirs();
        }
        File screenshotDestFile = new File(screenshotDestSubDir, screenshotDestName);
        try {
            ActivityBridge.copyFile(screenshotSrcFile, screenshotDestFile);
            exportToAlbum(screenshotDestFile);
        } catch (IOException e) {
            ActivityBridge.sendGameMessage("NotifyOnSaveScreenshot", "copy file fail");
        }
    }

    // 添加图片到图库
    public void exportToAlbum(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        ActivityBridge.getActivity().sendBroadcast(intent);
        ActivityBridge.sendGameMessage("NotifyOnSaveScreenshot", "success");
    }

    public String getCurTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        return String.format("%d%02d%02d-%02d%02d%02d", year, month, day, hour, minute, second);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public String saveBitmapByMediaStore(String bitmapPath, String directoryPath, String displayName) {
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
        if (bitmap == null) return "";

        ContentResolver resolver = ActivityBridge.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, directoryPath);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.WIDTH, bitmap.getWidth());
        values.put(MediaStore.MediaColumns.HEIGHT, bitmap.getHeight());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return "";
        OutputStream os = null;

        try {
            os = resolver.openOutputStream(uri);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Environment.getExternalStorageDirectory() + "/" + directoryPath + displayName;
    }
}
