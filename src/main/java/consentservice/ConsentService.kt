/*
 * Declares an empty ConsentService interface and an implementation holding a cached consent API, a
 * storage registry and a logger.
 */
package consentservice

import consentcache.CachedConsentApi
import logging.Logger
import storage.StorageRegistry

interface ConsentService

class ConsentServiceImpl(
    private val api: CachedConsentApi,
    private val storageRegistry: StorageRegistry,
    private val logger: Logger,
) : ConsentService
