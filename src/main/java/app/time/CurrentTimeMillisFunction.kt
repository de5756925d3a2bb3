/*
 * Supplies wall-clock time in milliseconds through one shared function instance.
 */
package app.time

class CurrentTimeMillisFunction: () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
    companion object {
        @JvmField val instance = CurrentTimeMillisFunction()
    }
}
