/*
 * Keeps the KeyValueStorage it is built with; it declares no members.
 */
package usprivacy

import storage.KeyValueStorage

class UsPrivacyService(private val storage: KeyValueStorage)
