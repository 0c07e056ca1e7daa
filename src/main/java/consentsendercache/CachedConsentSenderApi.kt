/*
 * Declares a class holding a ConsentSenderApi and a time provider.
 */
package consentsendercache

import consentsenderapi.ConsentSenderApi
import time.TimeProvider

class CachedConsentSenderApi(
    private val api: ConsentSenderApi,
    private val timeProvider: TimeProvider,
)
