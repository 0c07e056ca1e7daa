/*
 * Declares ConsentRepository, which holds the session repository, consent state, service consent
 * manager, storage registry, request service, settings loader and logger it is built with. It has
 * no members of its own.
 */
package consentrepository

import events.ConsentState
import logging.Logger
import request.RequestService
import serviceconsent.ServiceConsentManager
import sessionrepository.SessionRepository
import settingsloader.SettingsLoader
import storage.StorageRegistry

class ConsentRepository(
    private val sessionRepository: SessionRepository,
    private val consentState: ConsentState,
    private val serviceConsentManager: ServiceConsentManager,
    private val storageRegistry: StorageRegistry,
    private val requestService: RequestService,
    private val settingsLoader: SettingsLoader,
    private val logger: Logger,
)
