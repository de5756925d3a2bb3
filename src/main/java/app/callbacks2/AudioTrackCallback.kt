package app.callbacks2

/**
 * The episode list's default row click in the series info dialog (kind 1): hands the clicked item
 * to [onItem], which the screen showing the dialog sets.
 */
class AudioTrackCallback(val kind: Int) {
    var onItem: (Any?) -> Unit = {}

    fun onItemClicked(item: Any?) {
        onItem(item)
    }
}
