package migrations

import storage.KeyValueStorage
import time.TimeProvider

/** One step that brings a store's data up to date; the storage registry runs each once. */
interface Migration {
    fun migrate()
}

/** Stamps when the store was first used. */
class TimestampMigration(private val storage: KeyValueStorage, private val timeProvider: TimeProvider) : Migration {
    override fun migrate() {
        if (storage.getString(CREATED, null) == null) storage.put(CREATED, timeProvider.now().toString())
    }

    companion object {
        const val CREATED = "created_at"
    }
}

/** Moves entries kept under the legacy key prefix to their plain keys. */
class KeyMigration(private val storage: KeyValueStorage) : Migration {
    override fun migrate() {
        for (key in storage.keys().filter { it.startsWith(LEGACY) }) {
            storage.getString(key, null)?.let { storage.put(key.removePrefix(LEGACY), it) }
            storage.delete(key)
        }
    }

    companion object {
        const val LEGACY = "legacy_"
    }
}

/** Records the SDK version the store is written by, and when it last changed. */
class VersionMigration(
    private val storage: KeyValueStorage,
    private val timeProvider: TimeProvider,
    private val version: String,
) : Migration {
    override fun migrate() {
        if (storage.getString(VERSION, null) == version) return
        storage.put(VERSION, version)
        storage.put(VERSION_TIME, timeProvider.now().toString())
    }

    companion object {
        const val VERSION = "sdk_version"
        const val VERSION_TIME = "sdk_version_at"
    }
}

/** Drops entries without a value. */
class CleanupMigration(private val storage: KeyValueStorage) : Migration {
    override fun migrate() = storage.keys().filter { storage.getString(it, null).isNullOrBlank() }.forEach(storage::delete)
}

/** Trims the whitespace around stored values. */
class FormatMigration(private val storage: KeyValueStorage) : Migration {
    override fun migrate() {
        for (key in storage.keys()) {
            val value = storage.getString(key, null) ?: continue
            if (value != value.trim()) storage.put(key, value.trim())
        }
    }
}

/** Drops each entry whose "<key>_expires" time has passed, with its expiry. */
class ExpirationMigration(private val storage: KeyValueStorage, private val timeProvider: TimeProvider) : Migration {
    override fun migrate() {
        for (expiry in storage.keys().filter { it.endsWith(EXPIRES) }) {
            val time = storage.getString(expiry, null)?.toLongOrNull() ?: continue
            if (time > timeProvider.now()) continue
            storage.delete(expiry.removeSuffix(EXPIRES))
            storage.delete(expiry)
        }
    }

    companion object {
        const val EXPIRES = "_expires"
    }
}
