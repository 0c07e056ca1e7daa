// Stands in for the consent SDK's facade dispatchers; hands on to kotlinx-coroutines.
package hb

import kotlinx.coroutines.Dispatchers

object k1_2 {
    fun e(): n0_2 = Dispatchers.IO
    fun a(): n0_2 = Dispatchers.Main
}
