package series

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.welbera.androidiptv.main.series.SeriesFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** TV Shows on a phone: the test device's own size, where the main screen is MainFragmentMobile. */
@RunWith(RobolectricTestRunner::class)
class SeriesPhoneTest {
    private val phone = standin.Device()

    private fun fragments(manager: FragmentManager = (phone.activities.last() as FragmentActivity).supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun aTvShowsCategoryPickedShowsItsSeriesInTheGridBesideTheCategories() {
        phone.launch()
        phone.signIn()
        phone.idle(8)
        phone.click("TV Shows")
        phone.click("Drama Series")
        val grid = fragments().filterIsInstance<SeriesFragment>().single()
        awaitMain { grid.recyclerView.childCount > 0 }
        val shown = (0 until grid.recyclerView.childCount).map { grid.adapter.itemAt(grid.recyclerView.getChildViewHolder(grid.recyclerView.getChildAt(it)))?.name }
        assertEquals(listOf("Harbor Town"), shown)
        // The grid takes the screen beside the category column (the channel column stays closed while the toggle is off).
        val screen = grid.requireActivity().window.decorView.width
        assertEquals(screen - phone.find("menuContainer")!!.width, grid.recyclerView.width)
    }
}
