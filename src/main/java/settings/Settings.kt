package settings

import dispatch.Dispatcher
import ui.UiModule

/** Where the settings come from, and how long a fetch of them may take. */
class ConfigRepository(val timeoutMillis: Long)

interface SettingsService

class SettingsServiceImpl(
    private val configRepository: ConfigRepository,
    private val uiModule: UiModule,
    private val dispatcher: Dispatcher,
) : SettingsService
