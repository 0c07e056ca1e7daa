/*
 * Declares a session repository whose refresh rebuilds the user session from the storage registry.
 */
package sessionrepository

import dispatch.Dispatcher
import events.ConsentState
import logging.Logger
import serviceconsent.ServiceConsentManager
import sessionapi.SessionApi
import sessionapi.SessionEventApi
import storage.StorageRegistry

/**
 * The single operation exposed to callers.
 */
interface SessionRepository {
    fun refresh()
}

class SessionRepositoryImpl(
    private val dispatcher: Dispatcher,
    private val logger: Logger,
    private val repository: SessionApi,
    private val eventRepository: SessionEventApi,
    private val storageRegistry: StorageRegistry,
    private val serviceConsentManager: ServiceConsentManager,
    private val consentState: ConsentState,
) : SessionRepository {
    /**
     * Reads the registry, which is built only after its migrations have run, so the session
     * reflects the migrated data.
     */
    override fun refresh() = repository.refresh(storageRegistry)
}
