/*
 * Declares the publisher service. Its implementation brings together consent storage and state,
 * tracking, requests, settings loading, the locale and logging. It also holds three consent
 * histories: one for app start, one buffered early, and one general.
 */
package publisher

import consenthistory.AppStartConsentHistory
import consenthistory.ConsentHistory
import consenthistory.EarlyBufferedConsentHistory
import consentrepository.ConsentRepository
import events.ConsentState
import locale.LocaleProvider
import logging.Logger
import request.RequestService
import settingsloader.SettingsLoader
import storage.StorageRegistry
import tracking.TrackingService

interface PublisherService

/**
 * Every dependency is passed in through the constructor, and the class builds none of its own.
 */
class PublisherServiceImpl(
    private val consentRepository: ConsentRepository,
    private val storageRegistry: StorageRegistry,
    private val consentState: ConsentState,
    private val trackingService: TrackingService,
    private val requestService: RequestService,
    private val appStartConsentHistory: AppStartConsentHistory,
    private val earlyBufferedConsentHistory: EarlyBufferedConsentHistory,
    private val consentHistory: ConsentHistory,
    private val localeProvider: LocaleProvider,
    private val settingsLoader: SettingsLoader,
    private val logger: Logger,
) : PublisherService
