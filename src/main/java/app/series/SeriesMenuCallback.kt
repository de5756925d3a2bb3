package app.series

import com.welbera.androidiptv.main.series.SeriesFragment

/**
 * The series menu's dismiss action after a sort pick (options 9 to 12), keyed by kind. Kind 0 is
 * the series screen: its grid is reloaded so the new order shows.
 */
class SeriesMenuCallback(
    private val kind: Int,
    private val target: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> (target as SeriesFragment).adapter.refresh()
        }
    }
}
