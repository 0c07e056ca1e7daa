/*
 * Current wall-clock time in milliseconds since the Unix epoch, taken from the system clock.
 */
package time

class TimeProvider {
    fun now(): Long = System.currentTimeMillis()
}
