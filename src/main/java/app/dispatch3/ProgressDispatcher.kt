/*
 * Passes the stored progress to every listener's onRateChanged along with the state's instance.
 */
package app.dispatch3

class ProgressDispatcher(
    val source: EventSource,
    val progress: Float
) : Runnable {
    override fun run() {
        source.state.listeners.forEach { it.onRateChanged(source.state.instance, progress) }
    }
}
