/*
 * Wraps the settings API with a time provider, a logger, the storage service and the context
 * state.
 */
package settingscache

import logging.Logger
import sdk.application.ContextState
import settingsapi.SettingsApi
import storageservice.StorageService
import time.TimeProvider

class CachedSettingsApi(
    private val api: SettingsApi,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val storageService: StorageService,
    private val contextState: ContextState,
)
