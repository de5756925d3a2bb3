/*
 * Base class for the app's dialogs. It fixes their theme and opens each one without a title bar,
 * in sticky immersive full screen with navigation hidden, in a window sized to match its parent.
 * It adds the dialog through a transaction that is allowed to commit after state is saved.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.welbera.androidiptv.R

abstract class FullScreenDialog : DialogFragment() {
    final override fun getTheme() = R.style.Theme_StreamX_Dialog_FullScreen

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Called before the dialog is given any content, since a window feature cannot be
        // requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.decorView?.run {
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            setOnSystemUiVisibilityChangeListener(ImmersiveModeListener(this))
        }
        // The attributes are assigned back so the window applies the full size; a null window
        // leaves the size unchanged.
        dialog.window?.attributes = dialog.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return dialog
    }

    final override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().run {
            // Added with a null tag, whatever tag is passed in.
            add(this@FullScreenDialog, null)
            // Allows showing after the host's state is saved, but then the dialog may be lost if
            // that state is restored.
            commitAllowingStateLoss()
        }
    }
}
