package cmp

import dispatch.Dispatcher
import session.DataStore
import storage.StorageRegistry

interface CmpSettings {
    fun load()
}

/** Reads what the stores hold into the data store. */
class CmpSettingsImpl(
    private val dispatcher: Dispatcher,
    private val storageRegistry: StorageRegistry,
    private val dataStore: DataStore,
) : CmpSettings {
    override fun load() = storageRegistry.keys().forEach { dataStore.values[it] = storageRegistry.getString(it, null) }
}
