/*
 * Base activity for screens that can offer an app update. It shows the update prompt, owns the
 * progress dialog that ApkDownloader dismisses, and routes its context and resources through
 * ThemedContext.
 */
package app.update2

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import app.coroutines.AppSettings
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import com.google.gson.GsonBuilder
import java.io.File
import app.dialog.AlertDialog
import app.dialog.ProgressDialog
import app.theme.ThemedContext
import app.theme.ThemedContextWrapper
import app.update.UpdateDialogAction
import com.welbera.androidiptv.R
import com.bugsnag.android.Bugsnag
import ui.sports.ActionHandler

abstract class UpdateDialogActivity : AppCompatActivity() {

   private val settings by lazy {
      AppSettings(ShelfStore(ShelfFileStorage(File(filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
   }

   /**
    * The dialog is created on first access and kept for the activity's lifetime, so ApkDownloader
    * dismisses the same instance that anything else got from here.
    */
   val lazyHost = lazy {
      ProgressDialog()
   }

   fun showUpdateDialog(url: String, onDismiss: (() -> Unit)?) {
      Bugsnag.leaveBreadcrumb("App Update Available. Showing dialog")
      AlertDialog().apply {
         manager = supportFragmentManager
         message = "An update of ${this@UpdateDialogActivity.getString(R.string.app_name)} is available. Please click Download to update now"
         positiveText = "Download"
         // Download passes the url to UpdateDialogAction. Cancel passes onDismiss, which may be
         // null, to ActionHandler.
         positiveAction = { UpdateDialogAction(this@UpdateDialogActivity, 1, url)(it.dialog, 0) }
         negativeText = "Cancel"
         negativeAction = { ActionHandler(3, onDismiss)(it.dialog, null) }
      }.show()
   }
   /**
    * Both overrides are final, so every subclass gets its context and resources from
    * ThemedContext.
    */
   final override fun attachBaseContext(newBase: Context) {
      super.attachBaseContext(ThemedContext.getInstance(this).run {
         ThemedContextWrapper(this)
      })
   }

   final override fun getResources(): Resources {
      return ThemedContext.getInstance(this).themedResources.value
   }

   companion object{
      /**
       * ApkDownloader reads this value.
       */
      @JvmField
      val requestCode = 0
   }
}
