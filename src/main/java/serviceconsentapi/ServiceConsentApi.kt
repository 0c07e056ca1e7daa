/*
 * Two APIs over the settings service and the user session: one for service consents, which also
 * takes a logger, and one for service output.
 */
package serviceconsentapi

import logging.Logger
import session.UserSession
import settings.SettingsService

class ServiceConsentApi(
    private val logger: Logger,
    private val userSession: UserSession,
    private val settingsService: SettingsService,
)

class ServiceOutputApi(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
)
