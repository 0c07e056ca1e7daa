/*
 * Declares the settings loader, which uses the cached settings API, the storage registry and a
 * logger.
 */
package settingsloader

import logging.Logger
import settingscache.CachedSettingsApi
import storage.StorageRegistry

interface SettingsLoader

class SettingsLoaderImpl(
    private val api: CachedSettingsApi,
    private val storageRegistry: StorageRegistry,
    private val logger: Logger,
) : SettingsLoader
