/*
 * Declares the tracking service, built on a TCF provider and the context state.
 */
package tracking

import sdk.application.ContextState
import tcf.TcfProvider

interface TrackingService

class TrackingServiceImpl(
    private val tcfProvider: TcfProvider,
    private val contextState: ContextState,
) : TrackingService
