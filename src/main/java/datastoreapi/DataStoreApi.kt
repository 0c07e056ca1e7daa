/*
 * Declares DataStoreApi, which holds a logger, a user session and a settings service.
 */
package datastoreapi

import logging.Logger
import session.UserSession
import settings.SettingsService

class DataStoreApi(
    private val logger: Logger,
    private val userSession: UserSession,
    private val settingsService: SettingsService,
)
