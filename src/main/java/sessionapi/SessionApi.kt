/*
 * Restores the user session from a key-value store, and holds the services that a session event
 * API needs.
 */
package sessionapi

import locale.LocaleProvider
import session.UserSession
import settings.SettingsService
import storage.KeyValueStorage
import time.TimeProvider
import ui.UiModule

/**
 * refresh builds a new map with one entry per key, each mapped to its current string value or to
 * null if getString finds none, and stamps it with now. An empty store gives an empty session.
 */
class SessionApi(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
    private val timeProvider: TimeProvider,
    private val localeProvider: LocaleProvider,
) {
    /** Restores the user session from what the storage holds now. */
    fun refresh(storage: KeyValueStorage) =
        userSession.restore(storage.keys().associateWith { storage.getString(it, null) }, timeProvider.now())
}

/**
 * Holds settings, session, clock and UI module for session events.
 */
class SessionEventApi(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
    private val timeProvider: TimeProvider,
    private val uiModule: UiModule,
)
