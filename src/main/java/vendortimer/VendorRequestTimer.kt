/*
 * Keeps the data pipeline and dispatcher it is built with.
 */
package vendortimer

import dispatch.Dispatcher
import pipeline.DataPipeline

class VendorRequestTimer(
    private val dataPipeline: DataPipeline,
    private val dispatcher: Dispatcher,
)
