/*
 * Declares the request service. Its implementation draws on the service consent manager, storage
 * registry, session repository, tracking and settings loading, together with a vendor request
 * timer, a dispatcher and a mutex handler, plus a logger.
 */
package request

import dispatch.Dispatcher
import dispatch.MutexHandler
import logging.Logger
import serviceconsent.ServiceConsentManager
import sessionrepository.SessionRepository
import settingsloader.SettingsLoader
import storage.StorageRegistry
import tracking.TrackingService
import vendortimer.VendorRequestTimer

interface RequestService

class RequestServiceImpl(
    private val logger: Logger,
    private val serviceConsentManager: ServiceConsentManager,
    private val storageRegistry: StorageRegistry,
    private val sessionRepository: SessionRepository,
    private val trackingService: TrackingService,
    private val settingsLoader: SettingsLoader,
    private val vendorRequestTimer: VendorRequestTimer,
    private val dispatcher: Dispatcher,
    private val mutexHandler: MutexHandler,
) : RequestService
