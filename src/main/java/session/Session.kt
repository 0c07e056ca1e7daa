package session

import options.StorageMode
import settings.SettingsService

/** The user's session: what the stores held when it was last refreshed, and when that was. */
interface UserSession {
    val values: Map<String, String?>
    val refreshedAt: Long
    fun restore(values: Map<String, String?>, time: Long)
}

class UserSessionImpl(private val storageMode: StorageMode) : UserSession {
    override var values: Map<String, String?> = emptyMap()
    override var refreshedAt = 0L

    override fun restore(values: Map<String, String?>, time: Long) {
        this.values = values
        refreshedAt = time
    }
}

/** The settings data the consent screens read. */
interface DataStore {
    val values: MutableMap<String, String?>
}

class DataStoreImpl(
    private val settingsService: SettingsService,
    private val userSession: UserSession,
    val version: String,
) : DataStore {
    override val values = mutableMapOf<String, String?>()
}
