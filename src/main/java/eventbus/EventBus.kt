/*
 * Declares an empty EventBus interface and EventBusImpl, which holds an EventBusApi provider, a
 * service consent manager, a dispatcher and a logger.
 */
package eventbus

import dispatch.Dispatcher
import eventbusapi.EventBusApi
import logging.Logger
import serviceconsent.ServiceConsentManager

interface EventBus

class EventBusImpl(
    private val provider: EventBusApi,
    private val serviceConsentManager: ServiceConsentManager,
    private val dispatcher: Dispatcher,
    private val logger: Logger,
) : EventBus
