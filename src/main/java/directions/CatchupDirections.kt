package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.welbera.androidiptv.R

/** Opens the catchup screen of the dashboard on a category (-1: all). */
data class CatchupDirections(val category: Int) : NavDirections {
    override val actionId: Int = R.id.action_catchup
    override val arguments: Bundle
        get() = Bundle().apply { putInt("category", category) }
}
