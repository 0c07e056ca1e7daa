/*
 * Declares the service consent manager, whose implementation holds the cached service output and
 * consent APIs.
 */
package serviceconsent

import serviceconsentcache.CachedServiceConsentApi
import serviceconsentcache.CachedServiceOutputApi

interface ServiceConsentManager

class ServiceConsentManagerImpl(
    private val outputApi: CachedServiceOutputApi,
    private val consentApi: CachedServiceConsentApi,
) : ServiceConsentManager
