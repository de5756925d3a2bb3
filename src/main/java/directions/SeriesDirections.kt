package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.welbera.androidiptv.R

/** Opens the series screen of the dashboard on a category (-1: all). */
data class SeriesDirections(val category: Int) : NavDirections {
    override val actionId: Int = R.id.action_series
    override val arguments: Bundle
        get() = Bundle().apply { putInt("category", category) }
}
