/*
 * Provides key-value stores backed by SharedPreferences, a view that merges two stores, and a
 * registry that exists only once its migrations have run. LocalStorage opens a named private
 * preferences file and wraps it. CombinedStorage reads from its first store before the second.
 * StorageRegistryImpl.Builder runs each migration not yet marked in its store and records it, and
 * only then wraps that store, so every registry read and write goes straight through to it.
 */
package storage

import android.content.Context
import logging.Logger
import migrations.Migration
import time.TimeProvider

interface KeyValueStorage {
    fun getString(key: String, defaultValue: String?): String?
    fun put(key: String, value: String)
    fun delete(key: String)
    /**
     * The result can be empty. Callers filter and iterate it, as the migrations do.
     */
    fun keys(): Set<String>
    fun clear()
}

/** Opens SharedPreferences files as key-value stores. */
class LocalStorage(private val context: Context?) {
    /**
     * The default store is the "consent_settings" preferences file.
     */
    fun createDefault(): KeyValueStorage = create("consent_settings")

    fun create(name: String): KeyValueStorage {
        // The context must be non-null when create runs, or this line throws. The file is private
        // to the app.
        val preferences = context!!.getSharedPreferences(name, Context.MODE_PRIVATE)
        return object : KeyValueStorage {
            override fun getString(key: String, defaultValue: String?) = preferences.getString(key, defaultValue)
            // apply() makes the new value visible to later reads at once and writes it to disk in
            // the background.
            override fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()
            override fun delete(key: String) = preferences.edit().remove(key).apply()
            // Lists the keys of every stored entry, whatever the type of its value.
            override fun keys(): Set<String> = preferences.all.keys
            override fun clear() = preferences.edit().clear().apply()
        }
    }
}

/** One view of two stores: reads try the first, a key is written where it already lives (else the first). */
class CombinedStorage(private val first: KeyValueStorage, private val second: KeyValueStorage) : KeyValueStorage {
    /**
     * A value in the first store always wins. Only when the first holds nothing is the second
     * asked, and only that call uses the caller's default.
     */
    override fun getString(key: String, defaultValue: String?) =
        first.getString(key, null) ?: second.getString(key, defaultValue)

    /**
     * A key found only in the second store is updated there, and any other key goes to the first.
     * For example, "a" held only by the second is written to the second, while "b", held by
     * neither or by both, is written to the first.
     */
    override fun put(key: String, value: String) =
        (if (key in second.keys() && key !in first.keys()) second else first).put(key, value)

    /**
     * Deletes from both stores so that a copy held by the second cannot show through once the
     * first's copy is gone.
     */
    override fun delete(key: String) {
        first.delete(key)
        second.delete(key)
    }

    /**
     * The union of both key sets, so a key held by both appears once.
     */
    override fun keys() = first.keys() + second.keys()

    /**
     * Both stores end up empty.
     */
    override fun clear() {
        first.clear()
        second.clear()
    }
}

interface StorageRegistry : KeyValueStorage

/**
 * The constructor is private, so build() is the only way to get a registry, and its migrations
 * have always run first. Every KeyValueStorage call is delegated to the wrapped store.
 */
class StorageRegistryImpl private constructor(storage: KeyValueStorage) : StorageRegistry, KeyValueStorage by storage {

    /** Runs each added migration once, in order; the time each one ran is kept in the storage. */
    class Builder(
        private val storage: KeyValueStorage,
        private val logger: Logger,
        private val timeProvider: TimeProvider,
    ) {
        /**
         * Kept in the order they were added, and build() runs them in that order.
         */
        private val migrations = mutableListOf<Migration>()

        fun addMigration(migration: Migration) = apply { migrations += migration }

        fun build(): StorageRegistry {
            for (migration in migrations) {
                // There is one marker key per migration class, for example
                // "migration.KeyMigration", and its value is the time that migration ran.
                val key = "migration." + migration.javaClass.simpleName
                // A marked migration is skipped, so each runs once per store. The marker is
                // written only after migrate() returns, so a migration that throws runs again on
                // the next build.
                if (storage.getString(key, null) == null) {
                    migration.migrate()
                    storage.put(key, timeProvider.now().toString())
                }
            }
            return StorageRegistryImpl(storage)
        }
    }
}
