/*
 * Declares ConsentApi, which holds a settings service and a user session.
 */
package consentapi

import session.UserSession
import settings.SettingsService

class ConsentApi(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
)
