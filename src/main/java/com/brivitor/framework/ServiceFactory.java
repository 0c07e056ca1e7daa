/*
 * Declares a factory for the billing service, the game service and the array of remote
 * notification services.
 */
package com.brivitor.framework;

import billing.BillingService;

import gameapi.GameService;

import messaging.RemoteNotificationService;

public interface ServiceFactory {
    BillingService createBillingService();
    GameService createGameService();
    RemoteNotificationService[] createRemoteNotificationServices();
}
