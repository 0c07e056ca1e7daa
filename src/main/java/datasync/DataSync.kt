/*
 * Declares an empty DataSync interface, implemented by a class that holds a CachedDataSyncApi.
 */
package datasync

import datasynccache.CachedDataSyncApi

interface DataSync

class DataSyncImpl(private val api: CachedDataSyncApi) : DataSync
