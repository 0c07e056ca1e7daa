/*
 * Declares an empty ConsentState interface and an implementation that holds an EventHandler. It
 * also declares an empty SessionCallback and two observer classes that each keep a
 * SessionCallback.
 */
package events

import eventhandler.EventHandler
import logging.Logger

interface ConsentState

class ConsentStateImpl(private val eventHandler: EventHandler) : ConsentState

class SessionCallback

class EventObserver(private val sessionCallback: SessionCallback)

class EventObserverHandler(
    private val logger: Logger,
    private val eventObserver: EventObserver,
    private val sessionCallback: SessionCallback,
)
