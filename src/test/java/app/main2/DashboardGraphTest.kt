/*
 * Inflates the nav_dashboard graph with a provider that knows graph and fragment navigators. It
 * then follows each action the dashboard menu uses to its destination and compares the fragment
 * class that destination names. Action ids come either as raw integers or from the directions
 * classes, whose actionId and arguments are checked as well.
 */
package app.main2

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.welbera.androidiptv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardGraphTest {

    @Test
    fun theMenusActionsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The graph navigator handles the root graph and the fragment navigator its screens.
        // NavInflater needs a navigator for every destination type the XML uses.
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, R.id.fragment_dashboard))
        }
        val graph = NavInflater(activity, provider).inflate(R.xml.nav_dashboard)
        // Finds the action on the graph, then the node it points to. The !! and the cast fail the
        // test if the action is missing or leads to something other than a fragment.
        fun screenOf(actionId: Int) =
            (graph.findNode(graph.getAction(actionId)!!.destinationId) as FragmentNavigator.Destination).className

        // The ids MainFragmentSMode navigates by, as numbers: -3 home, -9 apps, -14 favourites.
        assertEquals("com.welbera.androidiptv.main.home.HomeFragment", screenOf(2131361903))
        assertEquals("com.welbera.androidiptv.main.apps.AppsFragment", screenOf(2131361899))
        assertEquals("com.welbera.androidiptv.main.favorites.FavoritesFragment", screenOf(2131361901))
        assertEquals("com.welbera.androidiptv.main.series.SeriesFragment", screenOf(directions.SeriesDirections(-1).actionId))
        assertEquals("app.ui.catchup.CatchupChannelsFragment", screenOf(directions.CatchupDirections(-1).actionId))
        // The -1 given to CatchupDirections travels in its arguments under the "category" key.
        assertEquals(-1, directions.CatchupDirections(-1).arguments.getInt("category"))
    }
}
