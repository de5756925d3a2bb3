package com.welbera.androidiptv.start

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.callbacks2.DialogCallback
import app.coroutines.AppSettings
import app.dispatch.ProviderFactory
import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.BuildConfig
import app.dialog.AlertDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import startup.BaseActivity
import ui.sports.ActionHandler
import app.update.AppUpdateViewModel as StartViewModel

/**
 * The launcher: fetches the panel's config, offers the update when the config names a newer
 * version, then hands over to MainActivity, where the stored login or the login screen follows.
 */
class StartActivity : BaseActivity() {
    lateinit var preferences: AppSettings

    private val viewModel: StartViewModel by viewModels()
    /**
     * Any coroutine failure handed to this handler is logged, reported to Bugsnag and turned into
     * a retry/exit dialog.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            Bugsnag.notify(throwable)
            showConfigError()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retry()
    }

    /** Fetches the config again: at start, and from the dialog's Retry. */
    fun retry() {
        lifecycleScope.launch(exceptionHandler) {
            val config = withContext(Dispatchers.IO) { viewModel.repository.configUpdate() }
            if (config == null) {
                showConfigError()
                return@launch
            }
            val url = config.fileUrl
            if (url != null && (config.version.toIntOrNull() ?: 0) > BuildConfig.VERSION_CODE) {
                // Cancel goes on with the version at hand.
                showUpdateDialog(url) { ProviderFactory(8, this@StartActivity)() }
            } else {
                ProviderFactory(8, this@StartActivity)()
            }
        }
    }

    private fun showConfigError() {
        val fragmentManager = supportFragmentManager
        AlertDialog().apply {
            manager = fragmentManager
            message = "Configuration file couldn't be downloaded"
            // Retry fetches the config again; Exit closes the app.
            negativeText = "Retry"
            negativeAction = { ActionHandler(2, this@StartActivity)(it.dialog, null) }
            positiveText = "Exit"
            positiveAction = { DialogCallback(3, this@StartActivity)(it.dialog, 0) }
        }.show()
    }
}
