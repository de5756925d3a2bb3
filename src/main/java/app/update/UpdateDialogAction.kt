/*
 * Handles a dialog button click in one of two ways chosen by kind: it opens an app item's install
 * URL in a viewing app, or it starts an APK download behind a progress dialog. The types of host
 * and data are cast per kind.
 */
package app.update

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.dialog.ProgressDialog

import app.update2.ApkDownloader
import app.update2.UpdateDialogActivity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.welbera.dataprovider.models.AppItem

class UpdateDialogAction(val host: Any, val kind: Int, val data: Any?) : (DialogInterface?, Int) -> Unit {
    override fun invoke(dialog: DialogInterface?, which: Int) {
        when (this.kind) {
            // Kind 0 needs a ContentFragment host and AppItem data; other kinds need an
            // UpdateDialogActivity host and a String URL.
            0 -> {
                val fragment = this.host as ContentFragment
                val item = this.data as AppItem
                if (dialog != null) {
                    dialog.dismiss()
                }
                try {
                    // A failure to start the VIEW intent is caught here and reported with a toast.
                    fragment.startActivity(Intent("android.intent.action.VIEW", Uri.parse(item.installUrl)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(fragment.requireContext(), "Link cannot be opened", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val activity = this.host as UpdateDialogActivity
                com.bugsnag.android.Bugsnag.leaveBreadcrumb("Downloading APK")
                (activity.lazyHost.value as ProgressDialog).show(activity.supportFragmentManager, null)
                // The download runs on the IO dispatcher in the activity's lifecycle scope, and
                // the dialog is dismissed without waiting for it.
                activity.lifecycleScope.launch(Dispatchers.IO) { ApkDownloader(data as String, activity).run() }
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }
    }
}
