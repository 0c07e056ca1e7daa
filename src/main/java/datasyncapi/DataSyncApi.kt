/*
 * Declares DataSyncApi, which holds a settings service and a user session.
 */
package datasyncapi

import session.UserSession
import settings.SettingsService

class DataSyncApi(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
)
