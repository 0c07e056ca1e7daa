package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches the component's background work on the IO dispatcher. */
class Dispatcher(private val io: CoroutineDispatcher, private val main: CoroutineDispatcher) {
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = CoroutineScope(io).launch(block = block)
}

class MutexHandler
