/*
 * Declares ConsentSenderApi, which only holds a settings service.
 */
package consentsenderapi

import settings.SettingsService

class ConsentSenderApi(private val settingsService: SettingsService)
