/*
 * Declares CachedDataStoreApi, which holds a DataStoreApi with a time provider, logger, storage
 * service and context state, and has no members.
 */
package datastorecache

import datastoreapi.DataStoreApi
import logging.Logger
import sdk.application.ContextState
import storageservice.StorageService
import time.TimeProvider

class CachedDataStoreApi(
    private val api: DataStoreApi,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val storageService: StorageService,
    private val contextState: ContextState,
)
