/*
 * Downloads an update APK into the app's files directory, checks that it parses as a package, and
 * hands it to the system installer. The network and file work run on the caller's dispatcher, and
 * only the install intent or the error dialog switches to Main. On both outcomes the progress
 * dialog from UpdateDialogActivity.lazyHost is dismissed. Any exception, including a failed
 * download, ends in a Bugsnag report and an error dialog.
 */
package app.update2

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.dialog.AlertDialog
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

class ApkDownloader(val url: String, val activity: UpdateDialogActivity) {

   suspend fun run() {
      try {
         val request = Request.Builder()
            .url(url)
            .cacheControl(CacheControl.Builder().noCache().build())
            .build()
         val call = OkHttpClient().newCall(request)
         val response = call.execute()
         var inputStream: InputStream? = null
         var downloadFileSize = 0L

         if (response.isSuccessful) {
            response.body?.run {
               downloadFileSize = contentLength()
               inputStream = byteStream()
            }
            mapOf("filesize" to downloadFileSize).run {
               Bugsnag.getClient().leaveBreadcrumb("APK response received", this, BreadcrumbType.LOG)
            }
         } else {
            // A failed response leaves inputStream null, so no file is written. The package check
            // below then throws and control goes to the error dialog.
            response.close()
         }

         File(activity.filesDir, "update.apk").apply {
            // Deleting first means an APK left from an earlier run cannot be installed when this
            // download fails.
            if (exists()) delete()
            inputStream?.use { input ->
               outputStream().use { output ->
                  input.copyTo(output)
               }
            }

            // contentLength() is -1 when the server sends no length, so this check only reports
            // truncation when a length was given. It logs the problem but does not stop the
            // install.
            if (exists() && length() < downloadFileSize) {
               Bugsnag.getClient().notify(
                  Throwable("File couldn't be downloaded successfully. Expected size $downloadFileSize , Downloaded Size: ${this.length()}"),
                  null
               )
            }

            withContext(Dispatchers.Main) {

               //checks if the package is valid app or not by getting package info
               //from the package file
               val packageInfo =
                  activity.packageManager.getPackageArchiveInfo(absolutePath, 0) ?: run {
                     throw Exception("App is not a valid APK file")
                  }

               val REQ_APK = UpdateDialogActivity.requestCode
               val uri: Uri
               // The download is done: the progress dialog gives way to the installer.
               activity.lazyHost.value.dismiss()
               if (Build.VERSION.SDK_INT > 23) {
                  uri = FileProvider.getUriForFile(
                     activity,
                     "com.vanillareborn.qd.provider",
                     this@apply
                  );
               } else {
                  setReadable(true, false)
                  setWritable(true, true)
                  uri = Uri.fromFile(this@apply);
               }
               Intent(Intent.ACTION_VIEW).apply {
                  setDataAndType(uri, "application/vnd.android.package-archive")
                  // NEW_TASK starts the installer in a new task. The read grant lets it open the
                  // content URI.
                  flags = Intent.FLAG_ACTIVITY_NEW_TASK
                  addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                  activity.startActivity(this)
               }
            }
         }
      } catch (e: Exception) {
         e.printStackTrace()
         Bugsnag.getClient().notify(
            e,
            null
         )
         withContext(Dispatchers.Main) {
            activity.lazyHost.value.dismiss()
            AlertDialog().apply {
               manager = this@ApkDownloader.activity.supportFragmentManager
               title = "Update Error"
               message = "App couldn't be updated. Please try again later"
               negativeText = "OK"
               negativeAction = {}
            }.show()
         }
      }
   }
}
