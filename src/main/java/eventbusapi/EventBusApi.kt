/*
 * Declares EventBusApi, which holds a user session, a settings service and a version string.
 */
package eventbusapi

import session.UserSession
import settings.SettingsService

class EventBusApi(
    private val userSession: UserSession,
    private val settingsService: SettingsService,
    private val version: String,
)
