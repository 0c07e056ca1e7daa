// Stands in for the consent SDK's facade dispatcher type; hands on to kotlinx-coroutines.
package hb

typealias n0_2 = kotlinx.coroutines.CoroutineDispatcher
