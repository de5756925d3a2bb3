/*
 * Shows a full-screen dialog with the app's package name, version, Android release, cache and data
 * sizes and last update time, plus two buttons that run actions the caller sets. onViewCreated
 * fills the fixed texts and then calls loadAppInfo. loadAppInfo picks where the sizes come from by
 * API level: StorageStatsManager from Android O on. Below that it makes a reflective call to
 * PackageManager.getPackageSizeInfo, whose answer comes back through PackageStatsObserver, and it
 * sums the directory sizes if that call throws. The nested AppInfoBinder builds the binding every
 * method writes through, and it fails at once on any missing view.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBindings
import app.binding.AppInfoDialogBinding
import app.state2.directorySize
import app.state2.formatDate
import app.state2.formatFileSize
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R
import java.io.File

class AppInfoDialog : FullScreenDialog() {
    /**
     * Built by AppInfoBinder.bindView from the inflated view, so the layout must hold every id
     * that binder looks up.
     */
    private val binding by viewBinding(AppInfoBinder::bindView)

    /**
     * Runs on each tap of secondButton and leaves the dialog open. Both actions are plain fields,
     * not saved state, so a recreated dialog falls back to the empty defaults.
     */
    var onShowAction: () -> Unit = { }
    /**
     * Runs on a tap of button, just before the dialog is dismissed.
     */
    var onHideAction: () -> Unit = { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment adds the returned view itself;
        // container only supplies layout params.
        return inflater.inflate(R.layout.app_info_dialog, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The path is built from the package name under /data/data rather than taken from the
        // context.
        val file = File("/data/data/${requireContext().packageName}/")
        // Walks the whole tree top-down and logs it as one comma-separated string, with " /" after
        // each directory. This runs on the main thread each time the view is created.
        Log.d("AppInfo", file.walk(FileWalkDirection.TOP_DOWN).joinToString { "$it ${if (it.isDirectory) "/" else ""}" })
        binding.packageName.text = requireContext().packageName
        // Shows, for example, "1.2 (12)" for version name 1.2 and code 12.
        binding.version.text = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
        // Shows, for example, "Android 13(33)", with no space before the parenthesis.
        binding.androidVersion.text = "Android ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
        loadAppInfo()
        binding.secondButton.setOnClickListener {
            onShowAction()
        }
        binding.button.setOnClickListener {
            // also runs dismiss only after onHideAction returns, so the action still sees the
            // dialog shown; if the action throws, the dialog stays.
            onHideAction().also {
                dismiss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun loadAppInfo() {
        val pm = requireContext().packageManager
        // Tiramisu and later take PackageInfoFlags, while older releases use the int overload.
        // Flags of 0 are enough because only lastUpdateTime is read.
        val packageInfo: PackageInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(
                    requireContext().packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                pm.getPackageInfo(requireContext().packageName, 0)
            }
        // StorageStatsManager exists from API 26 (O); below that the value is null and the else
        // branch runs.
        val usageStatsManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        } else null
        if (usageStatsManager != null) {
            // Answers synchronously for the default volume and the current user, so both size
            // texts are set before this method returns.
            val storageStats =
                usageStatsManager.queryStatsForPackage(
                    StorageManager.UUID_DEFAULT,
                    requireContext().packageName,
                    android.os.Process.myUserHandle()
                )
            binding.cacheSize.text = formatFileSize(
                storageStats.cacheBytes
            )
            binding.dataSize.text = formatFileSize(
                storageStats.dataBytes
            )
        } else {
            // Any throwable from the lookup or the call, such as the method being absent, drops to
            // the getOrElse fallback.
            runCatching {
                // getPackageSizeInfo is not in the public SDK, so it is found by name on the
                // runtime class of pm.
                val getPackageSizeInfoMethod = pm::class.java.getMethod(
                    "getPackageSizeInfo",
                    String::class.java,
                    IPackageStatsObserver::class.java
                )
                // Returns at once; the sizes arrive later in PackageStatsObserver, and until then
                // the size texts keep their layout values.
                getPackageSizeInfoMethod.invoke(
                    pm,
                    requireContext().packageName,
                    PackageStatsObserver(binding)
                )
            }.getOrElse {
                // The fallback sums the files under cacheDir and dataDir with directorySize. A
                // null context sets null text, which shows as empty.
                binding.cacheSize.text = context?.cacheDir?.let { formatFileSize(it.directorySize()) }
                binding.dataSize.text = context?.dataDir?.let { formatFileSize(it.directorySize()) }
            }
        }
        // lastUpdateTime is in epoch milliseconds and is shown as day-month-year with 24-hour
        // time.
        binding.lastUpdated.text = formatDate(packageInfo.lastUpdateTime, "dd-MM-yyyy HH:mm")
    }

    /**
     * Receives the size result from the reflective call and holds the binding so it can write the
     * two size texts.
     */
    class PackageStatsObserver(
        private val binding: AppInfoDialogBinding
    ) : IPackageStatsObserver.Stub() {
        override fun onGetStatsCompleted(stats: PackageStats?, succeeded: Boolean) {
            // A failed or null result leaves the texts as they were.
            if (stats == null || !succeeded) return

            // The callback may arrive off the main thread, so the writes are posted to cacheSize's
            // UI queue.
            binding.cacheSize.post {
                binding.cacheSize.text = formatFileSize(stats.cacheSize)
                binding.dataSize.text = formatFileSize(stats.dataSize)
            }
        }
    }

    private object AppInfoBinder {
        /**
         * Looks up fourteen views by id and throws through missingView on the first one absent.
         * The title views are only checked for presence and are not kept in the binding.
         */
        fun bindView(view: View): AppInfoDialogBinding {
            val id = R.id.button
            val button = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: missingView(view, id)
            val id1 = R.id.secondButton
            val secondButton = ViewBindings.findChildViewById<AppCompatButton>(view, id1) ?: missingView(view, id1)
            val id2 = R.id.androidVersion
            val androidVersion = ViewBindings.findChildViewById<TextView>(view, id2) ?: missingView(view, id2)
            val id3 = R.id.androidVersionTitle
            val androidVersionTitle = ViewBindings.findChildViewById<TextView>(view, id3) ?: missingView(view, id3)
            val id4 = R.id.packageName
            val packageName = ViewBindings.findChildViewById<TextView>(view, id4) ?: missingView(view, id4)
            val id5 = R.id.packageNameTitle
            val packageNameTitle = ViewBindings.findChildViewById<TextView>(view, id5) ?: missingView(view, id5)
            val id6 = R.id.cacheSize
            val cacheSize = ViewBindings.findChildViewById<TextView>(view, id6) ?: missingView(view, id6)
            val id7 = R.id.cacheSizeTitle
            val cacheSizeTitle = ViewBindings.findChildViewById<TextView>(view, id7) ?: missingView(view, id7)
            val id8 = R.id.dataSize
            val dataSize = ViewBindings.findChildViewById<TextView>(view, id8) ?: missingView(view, id8)
            val id9 = R.id.dataSizeTitle
            val dataSizeTitle = ViewBindings.findChildViewById<TextView>(view, id9) ?: missingView(view, id9)
            val id10 = R.id.lastUpdated
            val lastUpdated = ViewBindings.findChildViewById<TextView>(view, id10) ?: missingView(view, id10)
            val id11 = R.id.lastUpdatedTitle
            val lastUpdatedTitle = ViewBindings.findChildViewById<TextView>(view, id11) ?: missingView(view, id11)
            val id12 = R.id.version
            val version = ViewBindings.findChildViewById<TextView>(view, id12) ?: missingView(view, id12)
            val id13 = R.id.versionTitle
            val versionTitle = ViewBindings.findChildViewById<TextView>(view, id13) ?: missingView(view, id13)
            // Throws ClassCastException if the root is not a FrameLayout; otherwise the cast has
            // no effect on the result.
            view as FrameLayout
            // Passes eight views, in the order the constructor takes them.
            return AppInfoDialogBinding(
                button,
                secondButton,
                androidVersion,
                packageName,
                cacheSize,
                dataSize,
                lastUpdated,
                version
            )
        }

        private fun missingView(
            view: View,
            id: Int
        ): Nothing {
            // The message names the id by its resource name, in the form package:id/name.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
    }

    companion object {
        /** Read by ModuleProvider's branch before it returns; the dialog's delegated properties. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any>> = arrayOf()
    }
}
