// Stands in for the consent SDK's banner listener.
package l5

fun interface g {
    fun a(result: s0_2?)
}
