/*
 * Declares CachedDataSyncApi, which wraps a DataSyncApi together with a time provider, logger,
 * storage service and context state; it has no members.
 */
package datasynccache

import datasyncapi.DataSyncApi
import logging.Logger
import sdk.application.ContextState
import storageservice.StorageService
import time.TimeProvider

class CachedDataSyncApi(
    private val api: DataSyncApi,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val storageService: StorageService,
    private val contextState: ContextState,
)
