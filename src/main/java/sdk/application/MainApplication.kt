/*
 * Builds the SDK's object graph from one set of options and an optional Android context, creating
 * each service lazily on its first access and reusing it afterwards. Most data services are built
 * in three layers: a plain API object over settingsService and userSession, a cached wrapper that
 * also takes timeProvider, logger, storageService and contextState, and an implementation over
 * that wrapper. Shared instances such as dispatcher, logger, storageRegistry and consentState are
 * passed into many services, so those services all work against the same objects. resetState
 * brings the session up, and tearDown releases the consent loader and can also wipe stored data.
 */
package sdk.application

import android.content.Context
import cmp.CmpSettings
import cmp.CmpSettingsImpl
import com.usercentrics.sdk.UsercentricsOptions
import config.ConfigFetcher
import config.ConfigFetcherImpl
import consentapi.ConsentApi
import consentcache.CachedConsentApi
import consenthistory.AppStartConsentHistory
import consenthistory.ConsentHistory
import consenthistory.EarlyBufferedConsentHistory
import consentrepository.ConsentRepository
import consentsender.ConsentSender
import consentsender.ConsentSenderImpl
import consentsenderapi.ConsentSenderApi
import consentsendercache.CachedConsentSenderApi
import consentservice.ConsentService
import consentservice.ConsentServiceImpl
import datafetcher.DataFetcher
import datastoreapi.DataStoreApi
import datastorecache.CachedDataStoreApi
import datastoreholder.DataStoreHolder
import datastoreholder.DataStoreHolderImpl
import datasync.DataSync
import datasync.DataSyncImpl
import datasyncapi.DataSyncApi
import datasynccache.CachedDataSyncApi
import dispatch.Dispatcher
import dispatch.MutexHandler
import eventbus.EventBus
import eventbus.EventBusImpl
import eventbusapi.EventBusApi
import eventhandler.EventHandler
import events.ConsentState
import events.ConsentStateImpl
import events.EventObserver
import events.EventObserverHandler
import events.SessionCallback
import extensions.nullIfBlank
import initializer.ConsentLoader
import initializer.ConsentLoaderFactory
import initializer.Initializer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import locale.LocaleProvider
import locale.LocaleProviderImpl
import logging.Logger
import logging.LoggerImpl
import logging.PrintHandler
import mapper.ConsentMapper
import mapper.ConsentMapperImpl
import migrations.CleanupMigration
import migrations.ExpirationMigration
import migrations.FormatMigration
import migrations.KeyMigration
import migrations.TimestampMigration
import migrations.VersionMigration
import network.NetworkClient
import network.NetworkClientImpl
import options.LoggerLevel
import options.StorageMode
import pipeline.DataPipeline
import pipeline.DataPipelineImpl
import pipelineapi.ConsentPipelineApi
import pipelineapi.ServicePipelineApi
import pipelinecache.CachedConsentPipelineApi
import pipelinecache.CachedServicePipelineApi
import platform.PlatformInfo
import platform.PlatformInfoImpl
import publisher.PublisherService
import publisher.PublisherServiceImpl
import request.RequestService
import request.RequestServiceImpl
import rules.RuleOperatorProvider
import sdk.SdkInfo
import sdk.sdkVersion
import serviceconsent.ServiceConsentManager
import serviceconsent.ServiceConsentManagerImpl
import serviceconsentapi.ServiceConsentApi
import serviceconsentapi.ServiceOutputApi
import serviceconsentcache.CachedServiceConsentApi
import serviceconsentcache.CachedServiceOutputApi
import session.DataStore
import session.DataStoreImpl
import session.UserSession
import session.UserSessionImpl
import sessionapi.SessionApi
import sessionapi.SessionEventApi
import sessionrepository.SessionRepository
import sessionrepository.SessionRepositoryImpl
import settings.ConfigRepository
import settings.SettingsService
import settings.SettingsServiceImpl
import settingsapi.SettingsApi
import settingscache.CachedSettingsApi
import settingsloader.SettingsLoader
import settingsloader.SettingsLoaderImpl
import storage.CombinedStorage
import storage.KeyValueStorage
import storage.LocalStorage
import storage.StorageRegistry
import storage.StorageRegistryImpl
import storageservice.StorageService
import storageservice.StorageServiceImpl
import tcf.TcfProvider
import time.TimeProvider
import tracking.TrackingService
import tracking.TrackingServiceImpl
import ui.UiModule
import ui.UiModuleDependencies
import ui.UiModuleImpl
import usprivacy.UsPrivacyService
import vendor.VendorService
import vendor.VendorServiceImpl
import vendortimer.VendorRequestTimer
import webview.WebViewProvider

/**
 * Implements ApplicationComponent. The nullable context is passed unchanged to UiModuleImpl,
 * LocalStorage, RuleOperatorProvider and WebViewProviderFactory, and this class never checks it.
 */
public class MainApplication(
    private val options: UsercentricsOptions,
    context: Context?,
) : ApplicationComponent {

    /**
     * Resolved once, at construction. A ruleSetId that nullIfBlank turns into null falls back to
     * options.settingsId; otherwise the rule set id wins. resetState is the only reader.
     */
    private val settingsId = nullIfBlank(options.ruleSetId) ?: options.settingsId
    /**
     * The only reader of the storage mode is UserSessionImpl, created in userSession below.
     */
    private val storage: StorageMode = options.storageMode

    /**
     * Each cached API reads contextState.value when it is built and keeps that instance. If this
     * Lazy is replaced after those APIs exist, they keep the old state.
     */
    override var contextState: Lazy<ContextState> = lazy { DefaultContextState() }

    /**
     * Touching uiModule also builds platformInfo, and through consentMapper it builds
     * usercentricsCache. dataStore, sessionEventApi and eventBus all call
     * uiModule.environment().version(), so each of them forces this module to be built.
     */
    override val uiModule: UiModule by lazy {
        val dependencies = UiModuleDependencies(platformInfo.value, SdkInfo.details())
        UiModuleImpl(context, dependencies, consentMapper, options)
    }

    /**
     * This value is lazy because validateTimeout may log. It is first computed when
     * configRepository is built, so the logger exists by then.
     */
    private val timeoutMillis: Long by lazy { validateTimeout(options.timeoutMillis) }

    /**
     * A single LocalStorage backs both settingsCache and usercentricsCache.
     */
    private val localStorage: LocalStorage by lazy { LocalStorage(context) }

    override var configRepository: Lazy<ConfigRepository> = lazy {
        ConfigRepositoryFactory.create(timeoutMillis)
    }

    override var userSession: Lazy<UserSession> = lazy {
        UserSessionImpl(storage)
    }

    /**
     * Almost every API object below takes settingsService. Building any of them therefore builds
     * configRepository, uiModule and dispatcher as well.
     */
    override val settingsService: SettingsService by lazy {
        SettingsServiceImpl(configRepository.value, uiModule, dispatcher)
    }

    override val logger: Logger by lazy {
        createLogger(options.loggerLevel)
    }

    override val dataStore: DataStore by lazy {
        DataStoreImpl(settingsService, userSession.value, uiModule.environment().version())
    }

    /**
     * Follows the three-layer pattern: ConsentApi is wrapped by CachedConsentApi, which
     * ConsentServiceImpl uses together with the storage registry.
     */
    override val consentService: ConsentService by lazy {
        val consentApi = ConsentApi(settingsService, userSession.value)
        val cachedConsentApi = CachedConsentApi(
            consentApi, timeProvider, logger, storageService.value, contextState.value
        )
        ConsentServiceImpl(cachedConsentApi, storageRegistry.value, logger)
    }

    /**
     * This builds two separate cached pipelines, one for service output and one for service
     * consent. The manager receives both, and eventHandler, sessionRepository, consentRepository,
     * requestService and eventBus all share this one manager.
     */
    override val serviceConsentManager: ServiceConsentManager by lazy {
        val serviceOutputApi = ServiceOutputApi(settingsService, userSession.value)
        val cachedServiceOutputApi = CachedServiceOutputApi(
            serviceOutputApi, timeProvider, logger, storageService.value, contextState.value
        )
        val serviceConsentApi = ServiceConsentApi(logger, userSession.value, settingsService)
        val cachedServiceConsentApi = CachedServiceConsentApi(
            serviceConsentApi, timeProvider, logger, storageService.value, contextState.value
        )
        ServiceConsentManagerImpl(cachedServiceOutputApi, cachedServiceConsentApi)
    }

    override val consentSender: ConsentSender by lazy {
        val consentSenderApi = ConsentSenderApi(settingsService)
        // Unlike the other cached wrappers, this one receives only timeProvider. It gets no
        // logger, storageService or context state.
        val cachedConsentSenderApi = CachedConsentSenderApi(consentSenderApi, timeProvider)
        // dataPipeline is the same private instance that VendorRequestTimer receives in
        // requestService.
        ConsentSenderImpl(dispatcher, dataPipeline, cachedConsentSenderApi, consentState.value)
    }

    override val dataSync: DataSync by lazy {
        val dataSyncApi = DataSyncApi(settingsService, userSession.value)
        val cachedDataSyncApi = CachedDataSyncApi(
            dataSyncApi, timeProvider, logger, storageService.value, contextState.value
        )
        DataSyncImpl(cachedDataSyncApi)
    }

    override val eventHandler: EventHandler by lazy {
        // The same SessionCallback object is given to both EventObserver and EventObserverHandler.
        val sessionCallback = SessionCallback()
        val eventObserver = EventObserver(sessionCallback)
        EventHandler(
            serviceConsentManager,
            dataSync,
            EventObserverHandler(logger, eventObserver, sessionCallback),
            dispatcher
        )
    }

    /**
     * Building the session repository pulls in localeProvider, storageRegistry,
     * serviceConsentManager and consentState. Building consentState in turn builds eventHandler
     * and dataSync.
     */
    override var sessionRepository: Lazy<SessionRepository> = lazy {
        val sessionApi = SessionApi(settingsService, userSession.value, timeProvider, localeProvider.value)
        val sessionEventApi = SessionEventApi(settingsService, userSession.value, timeProvider, uiModule)
        SessionRepositoryImpl(
            dispatcher,
            logger,
            sessionApi,
            sessionEventApi,
            storageRegistry.value,
            serviceConsentManager,
            consentState.value
        )
    }

    override var publisherService: Lazy<PublisherService> = lazy {
        // All three history objects share one logger and one storageRegistry. Only the app-start
        // history also takes vendorService.
        val appStartConsentHistory = AppStartConsentHistory(logger, storageRegistry.value, vendorService.value)
        val earlyBufferedConsentHistory = EarlyBufferedConsentHistory(logger, storageRegistry.value)
        val consentHistory = ConsentHistory(logger, storageRegistry.value)
        PublisherServiceImpl(
            consentRepository,
            storageRegistry.value,
            consentState.value,
            trackingService.value,
            requestService.value,
            appStartConsentHistory,
            earlyBufferedConsentHistory,
            consentHistory,
            localeProvider.value,
            settingsLoader.value,
            logger
        )
    }

    override val dataFetcher: DataFetcher by lazy {
        DataFetcher(consentSender, logger, options.loggerLevel)
    }

    /**
     * The chain runs consentLoader, then initializer, then cmpSettings, then storageRegistry and
     * dataStore. The first call to resetState or tearDown therefore builds that whole chain.
     */
    override var consentLoader: Lazy<ConsentLoader> = lazy {
        ConsentLoaderFactory()
            .create(initializer)
    }

    override val initializer: Initializer by lazy {
        Initializer(cmpSettings.value, localeProvider.value)
    }

    /**
     * The default store and the store created under the name "usercentrics" come from the same
     * LocalStorage. usPrivacyService and consentMapper read only the named one.
     */
    override var settingsCache: Lazy<KeyValueStorage> = lazy { localStorage.createDefault() }
    override var usercentricsCache: Lazy<KeyValueStorage> = lazy { localStorage.create("usercentrics") }

    // Storage registry over both caches, with its migrations applied in order
    override var storageRegistry: Lazy<StorageRegistry> = lazy {
        // The registry and every migration receive this same combinedStorage instance, so each
        // migration works on the data the registry serves. VersionMigration also gets sdkVersion()
        // for comparison.
        val combinedStorage = CombinedStorage(settingsCache.value, usercentricsCache.value)
        StorageRegistryImpl.Builder(combinedStorage, logger, timeProvider)
            .addMigration(TimestampMigration(combinedStorage, timeProvider))
            .addMigration(KeyMigration(combinedStorage))
            .addMigration(VersionMigration(combinedStorage, timeProvider, sdkVersion()))
            .addMigration(CleanupMigration(combinedStorage))
            .addMigration(FormatMigration(combinedStorage))
            .addMigration(ExpirationMigration(combinedStorage, timeProvider))
            .build()
    }

    override var cmpSettings: Lazy<CmpSettings> = lazy {
        // cmpSettings is loaded by resetState after the consent loader has started.
        CmpSettingsImpl(dispatcher, storageRegistry.value, dataStore)
    }

    override var networkClient: Lazy<NetworkClient> = lazy {
        NetworkClientImpl(consentService, dispatcher)
    }

    /**
     * Building tracking pulls in tcfProvider, then usPrivacyService, then usercentricsCache.
     */
    override var trackingService: Lazy<TrackingService> = lazy {
        TrackingServiceImpl(tcfProvider, contextState.value)
    }

    private val usPrivacyService: UsPrivacyService by lazy {
        UsPrivacyService(usercentricsCache.value)
    }

    private val tcfProvider: TcfProvider by lazy {
        TcfProvider(usPrivacyService, timeProvider)
    }

    /**
     * Consent state is wired to eventHandler and shared by consentSender, sessionRepository,
     * publisherService and consentRepository.
     */
    override var consentState: Lazy<ConsentState> = lazy {
        ConsentStateImpl(eventHandler)
    }

    /**
     * This is a val and cannot be replaced. publisherService receives this one instance.
     */
    override val consentRepository: ConsentRepository by lazy {
        ConsentRepository(
            sessionRepository.value,
            consentState.value,
            serviceConsentManager,
            storageRegistry.value,
            requestService.value,
            settingsLoader.value,
            logger
        )
    }

    override var vendorService: Lazy<VendorService> = lazy {
        VendorServiceImpl(storageRegistry.value, logger)
    }

    /**
     * Kept private, so only consentSender and VendorRequestTimer use it. Both cached pipeline APIs
     * share the same storageService and contextState.
     */
    private val dataPipeline: DataPipeline by lazy {
        val servicePipelineApi = ServicePipelineApi(settingsService, userSession.value)
        val consentPipelineApi = ConsentPipelineApi(settingsService, userSession.value)
        DataPipelineImpl(
            CachedConsentPipelineApi(
                consentPipelineApi,
                timeProvider,
                logger,
                storageService.value,
                contextState.value
            ),
            CachedServicePipelineApi(
                servicePipelineApi,
                timeProvider,
                logger,
                storageService.value,
                contextState.value
            )
        )
    }

    override var requestService: Lazy<RequestService> = lazy {
        val vendorRequestTimer = VendorRequestTimer(dataPipeline, dispatcher)
        // Each time requestService's Lazy is built, it creates a new MutexHandler that belongs to
        // that RequestServiceImpl alone.
        val mutexHandler = MutexHandler()
        RequestServiceImpl(
            logger,
            serviceConsentManager,
            storageRegistry.value,
            sessionRepository.value,
            trackingService.value,
            settingsLoader.value,
            vendorRequestTimer,
            dispatcher,
            mutexHandler,
        )
    }

    override val timeProvider: TimeProvider by lazy { TimeProvider() }
    override val ioDispatcher: CoroutineDispatcher by lazy { Dispatchers.IO }
    override val mainDispatcher: CoroutineDispatcher by lazy { Dispatchers.Main }
    /**
     * Pairs Dispatchers.IO with Dispatchers.Main. Whether work runs on one or the other is decided
     * inside Dispatcher.
     */
    override val dispatcher: Dispatcher by lazy { Dispatcher(ioDispatcher, mainDispatcher) }
    /**
     * The web view provider backs storageService and is cleared by tearDown.
     */
    override var webViewProvider: Lazy<WebViewProvider> = lazy { WebViewProviderFactory().create(context) }

    /**
     * Declared as a val Lazy, unlike most members, so it cannot be swapped through the interface.
     */
    override val eventBus: Lazy<EventBus> = lazy {
        val eventBusApi = EventBusApi(userSession.value, settingsService, uiModule.environment().version())
        EventBusImpl(eventBusApi, serviceConsentManager, dispatcher, logger)
    }

    override var platformInfo: Lazy<PlatformInfo> = lazy { PlatformInfoImpl() }
    override val consentMapper: ConsentMapper by lazy { ConsentMapperImpl(platformInfo.value, usercentricsCache.value) }

    /**
     * Every cached API wrapper shares this one instance. In this class, initialize(settingsId) is
     * called on it only from resetState.
     */
    override var storageService: Lazy<StorageService> = lazy {
        StorageServiceImpl(webViewProvider.value, dispatcher)
    }

    override var localeProvider: Lazy<LocaleProvider> = lazy {
        // Receives the whole component rather than individual services.
        LocaleProviderImpl(this)
    }

    override var dataStoreHolder: Lazy<DataStoreHolder> = lazy {
        val dataStoreApi = DataStoreApi(logger, userSession.value, settingsService)
        val cachedDataStoreApi = CachedDataStoreApi(dataStoreApi, timeProvider, logger, storageService.value, contextState.value)
        DataStoreHolderImpl(
            cachedDataStoreApi,
            trackingService.value,
        )
    }

    override var configFetcher: Lazy<ConfigFetcher> = lazy {
        // The provider is used only to call build() and is not kept afterwards.
        val provider = RuleOperatorProvider(logger, context)
        ConfigFetcherImpl(
            provider.build(),
            logger,
        )
    }

    override var settingsLoader: Lazy<SettingsLoader> = lazy {
        val settingsApi = SettingsApi(settingsService, userSession.value)
        val cachedSettingsApi = CachedSettingsApi(
            settingsApi,
            timeProvider,
            logger,
            storageService.value,
            contextState.value
        )
        SettingsLoaderImpl(
            cachedSettingsApi,
            storageRegistry.value,
            logger
        )
    }

    /**
     * Log output goes through a PrintHandler at the configured level.
     */
    private fun createLogger(loggerLevel: LoggerLevel): Logger = LoggerImpl(
        loggerLevel,
        PrintHandler()
    )

    // Non-positive timeouts fall back to 10000 ms
    private fun validateTimeout(timeout: Long): Long = if (timeout <= 0L) {
        // For example, timeoutMillis of 0 or -5 logs this warning and yields 10000, while 3000
        // passes through unchanged.
        val message = """
                    Invalid timeoutMillis=$timeout, using the default one 
                    10000 milliseconds. Only positive timeout 
                    values are allowed (>0).
                    """.trimIndent()
        // If the logger has not been created yet, this call creates it.
        logger.warning(message)
        10000L
    } else timeout

    /**
     * The consent loader is always released. With clearCache set, clearing the web view data is
     * handed to dispatcher.launch, while storageRegistry.clear() is called directly on the
     * caller's thread.
     */
    public override fun tearDown(clearCache: Boolean) {
        consentLoader.value.release()
        if (clearCache) {
            dispatcher.launch {
                webViewProvider.value.clearData()
            }
            storageRegistry.value.clear()
        }
    }

    /**
     * The order is: initialize storage for the resolved settingsId, start the consent loader, load
     * CMP settings, then refresh the session repository. On a fresh instance, each step also
     * builds its part of the graph.
     */
    override fun resetState() {
        storageService.value.initialize(settingsId)
        consentLoader.value.start()
        cmpSettings.value.load()
        sessionRepository.value.refresh()
    }
}
