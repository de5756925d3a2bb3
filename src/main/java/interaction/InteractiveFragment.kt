package interaction

/** A screen told of each touch or key the activity receives (MainActivity.onUserInteraction). */
interface InteractiveFragment {
    fun onUserInteraction()
}
