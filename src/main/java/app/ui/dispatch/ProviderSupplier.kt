/*
 * Supplies values through a Function0 class: caseIndex picks a branch, captured is the object it
 * works on, and invoke takes no argument. Side-effect branches return Unit, case 7 returns null,
 * and the rest return a looked-up value: an ancestor fragment, a NavController, an int argument,
 * an inflated binding, a hash code, or the captured PagingSource itself. Ancestor lookups happen
 * on each call through requireParentFragment, which throws if the fragment has no parent. So those
 * suppliers must be called while the fragment is attached. Any index above 12 goes to the
 * LiveControllerFragment branch.
 */
package app.ui.dispatch

import android.app.job.JobScheduler
import android.os.Build
import android.view.ViewGroup
import androidx.paging.PagingSource
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.activity.ComponentActivity
import androidx.navigation.fragment.NavHostFragment
import app.binding.ProgressCardBinding
import app.catchup.programs.ProgramsFragment
import app.coroutines.showAudioTrackDialog
import app.details.DetailsFragmentBase
import app.dialog.SearchItemDialog
import app.player2.PlayerFragment
import app.player2.TrackCallback
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.androidiptv.main.sports.SportsEventFragment
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import navigation.NavigationFragment
import kotlinx.serialization.descriptors.SerialDescriptor

class ProviderSupplier(
    val caseIndex: Int,
    val captured: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                val fragment = captured as SeriesFragment
                val fragmentManager = fragment.childFragmentManager
                // The bound reference sends the dialog's selections back to this fragment's
                // onSearchResultSelected.
                val resultSelector = fragment::onSearchResultSelected
                SearchItemDialog("Search Seasons", "series", resultSelector)
                    .show(fragmentManager, "SearchItemDialog")
                Unit
            }
            1 -> (captured as EpisodesFragment).requireParentFragment()
            2 -> {
                val activity = captured as MainActivity
                // Throws if the vLeftNav container is empty or holds something other than a
                // NavHostFragment.
                val navHost = activity.supportFragmentManager
                    .findFragmentById(R.id.vLeftNav) as NavHostFragment
                navHost.navController
            }
            3 -> {
                val sdkInt = Build.VERSION.SDK_INT
                val resetter = captured as WorkManagerImpl
                // Job cleanup runs only on API 23 and above.
                if (sdkInt >= 23) {
                    val context = resetter.applicationContext
                    SystemJobScheduler.cancelAll(context)
                }
                // The scheduled state is reset before schedule is called. That way the schedule
                // pass treats the work whose jobs were just cancelled as unscheduled and hands it
                // to the schedulers again.
                val database = resetter.workDatabase
                database.workSpecDao().resetScheduledState()
                Schedulers.schedule(resetter.configuration, database, resetter.schedulers)
                Unit
            }
            // Returns the grandparent, two levels up, not the direct parent.
            4 -> (captured as SportsEventFragment).requireParentFragment().requireParentFragment()
            5 -> {
                val td = captured as ProgramsFragment
                // requireArguments throws if the fragment has no arguments. Bundle.getInt returns
                // 0 when the "channel" key is absent.
                td.requireArguments().getInt("channel")
            }
            6 -> {
                val fragment = captured as PlayerFragment
                fragment.showAudioTrackDialog(
                    fragment.player,
                    TrackCallback(fragment, 0)
                )
                // The hide timer restarts after the audio track dialog is requested.
                fragment.resetHideControlsTimer()
                Unit
            }
            7 -> {
                val activity = captured as ComponentActivity
                // Returns null rather than Unit, unlike the other side-effect branches.
                activity.reportFullyDrawn()
                null
            }
            8 -> {
                val fragment = captured as CatchupPlayerFragment
                val inflater = fragment.layoutInflater
                // The card is inflated with no parent and is not attached. The caller must add the
                // binding's root to a container itself.
                ProgressCardBinding.bind(
                    inflater.inflate(R.layout.progress_card, null as ViewGroup?, false)
                )
            }
            9 -> (captured as DetailsFragmentBase).requireParentFragment().requireParentFragment()
            10 -> (captured as NavigationFragment).requireParentFragment()
            11 -> {
                val holder = captured as SerialDescriptor
                // Returns the descriptor's Int hash code.
                holder.hashCode()
            }
            // Returns the captured object itself, cast to PagingSource.
            12 -> captured as PagingSource<*, *>
            else -> (captured as LiveControllerFragment).requireParentFragment()
        }
    }
}
