/*
 * Holds a US privacy service and a time provider.
 */
package tcf

import time.TimeProvider
import usprivacy.UsPrivacyService

class TcfProvider(
    private val usPrivacyService: UsPrivacyService,
    private val timeProvider: TimeProvider,
)
