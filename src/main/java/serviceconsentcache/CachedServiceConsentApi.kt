/*
 * Wraps the service consent and service output APIs. Each wrapper pairs its API with a time
 * provider, a logger, the storage service and the context state. The two classes take identical
 * dependencies apart from the wrapped API.
 */
package serviceconsentcache

import logging.Logger
import sdk.application.ContextState
import serviceconsentapi.ServiceConsentApi
import serviceconsentapi.ServiceOutputApi
import storageservice.StorageService
import time.TimeProvider

class CachedServiceConsentApi(
    private val api: ServiceConsentApi,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val storageService: StorageService,
    private val contextState: ContextState,
)

class CachedServiceOutputApi(
    private val api: ServiceOutputApi,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val storageService: StorageService,
    private val contextState: ContextState,
)
