/*
 * Declares the VendorService interface and an implementation that holds storage and a logger.
 */
package vendor

import logging.Logger
import storage.StorageRegistry

interface VendorService

class VendorServiceImpl(private val storageRegistry: StorageRegistry, private val logger: Logger) : VendorService
