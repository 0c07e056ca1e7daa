/*
 * Declares three classes that each hold a logger and a storage registry; AppStartConsentHistory
 * also holds a vendor service. None of them declares any members.
 */
package consenthistory

import logging.Logger
import storage.StorageRegistry
import vendor.VendorService

class AppStartConsentHistory(
    private val logger: Logger,
    private val storageRegistry: StorageRegistry,
    private val vendorService: VendorService,
)

class EarlyBufferedConsentHistory(
    private val logger: Logger,
    private val storageRegistry: StorageRegistry,
)

class ConsentHistory(private val logger: Logger, private val storageRegistry: StorageRegistry)
