package coroutines

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bugsnag.android.Bugsnag

/** Leaves a breadcrumb for each screen the activity resumes, so a crash report names the last ones. */
class FragmentLifecycleListener : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        Bugsnag.leaveBreadcrumb("${f.javaClass.simpleName} resumed")
    }
}
