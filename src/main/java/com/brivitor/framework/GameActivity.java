/*
 * Hosts the game and passes its life cycle to ActivityBridge and SdkBridge. onCreate registers the
 * activity before the consent setup, start and stop toggle the bridge's started flag, resume and
 * destroy reach the SDKs, and activity and permission results are passed on. As the ServiceFactory
 * that ActivityBridge.getServiceProvider casts to, it hands out the billing, game and notification
 * services that SdkBridge returns.
 */
package com.brivitor.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import billing.BillingService;

import gameapi.GameService;

import messaging.RemoteNotificationService;

import utils.PermissionHelper;

/**
 * The launcher activity that hosts the game and hands its life cycle to the bridge.
 */
public class GameActivity extends Activity implements ServiceFactory {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first, so ActivityBridge's getters and preferences helpers work for every call
        // after it.
        ActivityBridge.setActivity(this);
        SdkBridge.initUsercentrics(this);
        SdkBridge.checkUserConsent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityBridge.setStarted(true);
        SdkBridge.onStart();
        SdkBridge.sendPendingNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkBridge.resumeSdk();
    }

    @Override
    protected void onStop() {
        ActivityBridge.setStarted(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SdkBridge.stopSdks();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; SdkBridge then receives the same request code, result code and intent.
        SdkBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to PermissionHelper, not to SdkBridge.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public BillingService createBillingService() {
        return SdkBridge.getBillingService();
    }

    @Override
    public GameService createGameService() {
        return SdkBridge.getGameService();
    }

    @Override
    public RemoteNotificationService[] createRemoteNotificationServices() {
        return SdkBridge.getRemoteNotificationServices();
    }
}
