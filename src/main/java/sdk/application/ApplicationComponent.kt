/*
 * Describes the consent component as one container for its services. Most of them (23 of 40) are
 * typed as Lazy and read through their value, while the rest are handed out directly, including
 * the logger, the data store, the time provider and the IO and main coroutine dispatchers.
 * tearDown and resetState are its two lifecycle calls, and tearDown takes a flag for whether
 * cached data is cleared. The file also holds the stateless context state and two small factories,
 * one for the settings repository and one for the web view provider.
 */
package sdk.application

import android.content.Context
import cmp.CmpSettings
import config.ConfigFetcher
import consentrepository.ConsentRepository
import consentsender.ConsentSender
import consentservice.ConsentService
import datafetcher.DataFetcher
import datastoreholder.DataStoreHolder
import datasync.DataSync
import dispatch.Dispatcher
import eventbus.EventBus
import eventhandler.EventHandler
import events.ConsentState
import initializer.ConsentLoader
import initializer.Initializer
import kotlinx.coroutines.CoroutineDispatcher
import locale.LocaleProvider
import logging.Logger
import mapper.ConsentMapper
import network.NetworkClient
import platform.PlatformInfo
import publisher.PublisherService
import request.RequestService
import serviceconsent.ServiceConsentManager
import session.DataStore
import session.UserSession
import sessionrepository.SessionRepository
import settings.ConfigRepository
import settings.SettingsService
import settingsloader.SettingsLoader
import storage.KeyValueStorage
import storage.StorageRegistry
import storageservice.StorageService
import time.TimeProvider
import tracking.TrackingService
import ui.UiModule
import vendor.VendorService
import webview.WebViewProvider

/** The consent component: every service it builds, and the two calls that reset and end its state. */
interface ApplicationComponent {
    /**
     * Each cached API wrapper and the tracking service takes a ContextState as a dependency.
     */
    val contextState: Lazy<ContextState>
    val uiModule: UiModule
    val configRepository: Lazy<ConfigRepository>
    val userSession: Lazy<UserSession>
    val settingsService: SettingsService
    val logger: Logger
    /**
     * The locale provider writes the "locale" key into this store's values each time it refreshes.
     */
    val dataStore: DataStore
    val consentService: ConsentService
    val serviceConsentManager: ServiceConsentManager
    val consentSender: ConsentSender
    val dataSync: DataSync
    val eventHandler: EventHandler
    val sessionRepository: Lazy<SessionRepository>
    val publisherService: Lazy<PublisherService>
    val dataFetcher: DataFetcher
    val consentLoader: Lazy<ConsentLoader>
    val initializer: Initializer
    val settingsCache: Lazy<KeyValueStorage>
    val usercentricsCache: Lazy<KeyValueStorage>
    /**
     * A key-value store that is only created after its migrations have run. The session repository
     * reads from it when the session is refreshed.
     */
    val storageRegistry: Lazy<StorageRegistry>
    val cmpSettings: Lazy<CmpSettings>
    val networkClient: Lazy<NetworkClient>
    val trackingService: Lazy<TrackingService>
    val consentState: Lazy<ConsentState>
    val consentRepository: ConsentRepository
    val vendorService: Lazy<VendorService>
    val requestService: Lazy<RequestService>
    /**
     * Wall-clock milliseconds, used for migration markers, version stamps, expiry checks and
     * session refresh times.
     */
    val timeProvider: TimeProvider
    /**
     * Coroutine dispatchers for background IO work and for the main thread.
     */
    val ioDispatcher: CoroutineDispatcher
    val mainDispatcher: CoroutineDispatcher
    val dispatcher: Dispatcher
    val webViewProvider: Lazy<WebViewProvider>
    val eventBus: Lazy<EventBus>
    val platformInfo: Lazy<PlatformInfo>
    val consentMapper: ConsentMapper
    val storageService: Lazy<StorageService>
    val localeProvider: Lazy<LocaleProvider>
    val dataStoreHolder: Lazy<DataStoreHolder>
    val configFetcher: Lazy<ConfigFetcher>
    val settingsLoader: Lazy<SettingsLoader>

    /**
     * The flag decides whether cached data is cleared as well as state.
     */
    fun tearDown(clearCache: Boolean)
    fun resetState()
}

/** What the cached APIs know of the app's context. */
interface ContextState

/**
 * Holds no state of its own.
 */
class DefaultContextState : ContextState

/** Builds the settings repository with the validated timeout. */
object ConfigRepositoryFactory {
    /**
     * The timeout is passed on unchanged, and no range check happens here.
     */
    fun create(timeoutMillis: Long): ConfigRepository = ConfigRepository(timeoutMillis)
}

/** WebView cookies and web storage are process-wide, so the provider needs no context. */
class WebViewProviderFactory {
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context?): WebViewProvider = WebViewProvider()
}
