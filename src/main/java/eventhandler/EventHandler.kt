/*
 * Declares EventHandler, which holds a service consent manager, data sync, an event observer
 * handler and a dispatcher, and has no members.
 */
package eventhandler

import datasync.DataSync
import dispatch.Dispatcher
import events.EventObserverHandler
import serviceconsent.ServiceConsentManager

class EventHandler(
    private val serviceConsentManager: ServiceConsentManager,
    private val dataSync: DataSync,
    private val eventObserverHandler: EventObserverHandler,
    private val dispatcher: Dispatcher,
)
