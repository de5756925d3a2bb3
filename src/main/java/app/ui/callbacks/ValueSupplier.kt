/*
 * Supplies one value on demand from a fragment, with `kind` choosing the fragment type and how the
 * value is obtained. Most kinds return the fragment's own getResult(). The others check microphone
 * permission, build the themes directory path, try to start live playback, or resolve the live
 * player view model. Because `target` is cast to the type for its kind, a mismatched pair throws
 * ClassCastException.
 */
package app.ui.callbacks

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.dispatch.ProviderSupplier
import app.chat.ChatFragment
import app.details.DetailsFragmentBase
import app.dispatch.ViewModelSupplier
import app.preview.LivePlayerViewModel
import app.settings.epg.AddEpgDialog
import app.ui.pin.UpdatePinDialogFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.androidiptv.main.sports.SportsEventFragment
import java.io.File
import theme.preview.ThemePreviewDialog

class ValueSupplier(
    private val kind: Int,
    private val target: Fragment,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Returns the permission state at the moment of the call. When permission is missing it is
        // requested and false is still returned, so only a later call can report the grant.
        0 -> (target as SearchFragment).let { frag ->
            val hasPer = ContextCompat.checkSelfPermission(
                frag.requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasPer) {
                frag.requestPermissions(
                    arrayOf(Manifest.permission.RECORD_AUDIO), 1010
                )
            }
            hasPer
        }

        1 -> (target as AddEpgDialog).getResult()
        2 -> (target as UpdatePinDialogFragment).getResult()
        3 -> (target as SportsEventFragment).getResult()
        // This only builds a File for "themes" under the app's files directory; it does not create
        // the directory.
        4 -> (target as ThemePreviewDialog).requireContext().filesDir.let {
            File(it, "themes")
        }

        5 -> (target as ChatFragment).getResult()
        6 -> (target as DetailsFragmentBase).getResult()
        // The value returned is whatever startPlaybackIfReady returns for this fragment.
        7 -> LivePlayerFragment.startPlaybackIfReady(target as LivePlayerFragment)
        else -> (target as LiveControllerFragment).let {
            // The two suppliers give different owners (grandparent in S mode, parent otherwise), so the
            // two modes resolve the view model from different owners.
            if (it.setting.isSMode) it.viewModels<LivePlayerViewModel>({ ViewModelSupplier(8, it)() as Fragment }).value
            else it.viewModels<LivePlayerViewModel>({ ProviderSupplier(13, it)() as Fragment }).value
        }
    }
}
