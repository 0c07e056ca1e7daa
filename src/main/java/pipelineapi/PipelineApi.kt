/*
 * Two pipeline APIs, one for consents and one for services, each holding the settings service and
 * the user session.
 */
package pipelineapi

import session.UserSession
import settings.SettingsService

class ConsentPipelineApi(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
)

class ServicePipelineApi(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
)
