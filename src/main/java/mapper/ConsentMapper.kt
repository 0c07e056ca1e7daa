/*
 * Declares the consent mapper, with an implementation that holds platform info and storage.
 */
package mapper

import platform.PlatformInfo
import storage.KeyValueStorage

interface ConsentMapper

class ConsentMapperImpl(
    private val platformInfo: PlatformInfo,
    private val storage: KeyValueStorage,
) : ConsentMapper
