/*
 * Declares the network client, with an implementation built on the consent service and a
 * dispatcher.
 */
package network

import consentservice.ConsentService
import dispatch.Dispatcher

interface NetworkClient

class NetworkClientImpl(
    private val consentService: ConsentService,
    private val dispatcher: Dispatcher,
) : NetworkClient
