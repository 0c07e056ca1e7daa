/*
 * Declares an empty DataStoreHolder interface and an implementation that holds the cached API and
 * a tracking service.
 */
package datastoreholder

import datastorecache.CachedDataStoreApi
import tracking.TrackingService

interface DataStoreHolder

class DataStoreHolderImpl(
    private val api: CachedDataStoreApi,
    private val trackingService: TrackingService,
) : DataStoreHolder
