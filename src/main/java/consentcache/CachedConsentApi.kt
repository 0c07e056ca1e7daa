/*
 * Declares CachedConsentApi, which holds a ConsentApi together with a time provider, logger,
 * storage service and context state, and has no members.
 */
package consentcache

import consentapi.ConsentApi
import logging.Logger
import sdk.application.ContextState
import storageservice.StorageService
import time.TimeProvider

class CachedConsentApi(
    private val api: ConsentApi,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val storageService: StorageService,
    private val contextState: ContextState,
)
