/*
 * Settings API that holds the settings service and the user session.
 */
package settingsapi

import session.UserSession
import settings.SettingsService

class SettingsApi(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
)
