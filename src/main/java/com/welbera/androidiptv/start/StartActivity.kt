package com.welbera.androidiptv.start

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.R
import app.dialog.AlertDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import startup.BaseActivity
import app.update.AppUpdateViewModel as StartViewModel

/**
 * Decides the first screen: with no stored mac address it always goes to MacActivity, otherwise it
 * depends on the login state.
 */
class StartActivity : BaseActivity() {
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
        lifecycleScope.launchWhenCreated {
            when {
                viewModel.isLoggedIn() -> {
                    getString(R.string.mac_address) { mac ->
                        if (mac.isNullOrEmpty()) {
                            // CLEAR_TASK needs NEW_TASK to take effect; together they drop this
                            // activity from the back stack.
                            launchActivity<MacActivity> {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        } else {
                            launchActivity<HomeActivity> {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        }
                    }
                    // Report this user to Bugsnag
                    viewModel.loginResult.observe(this@StartActivity) { loginResult ->
                        if (loginResult is BaseResult.Success) {
                            // The content code depends on the vod/series pair: 1/1 gives 1, 1/0
                            // gives 2, 0/1 gives 3, 0/0 gives 4, and any other value gives 5.
                            loginResult.result?.run {
                                Bugsnag.setUser(username, url, host)
                                if (vod == 1 && series == 1) {
                                    InMemoryDatabase.setContent(1)
                                } else if (vod == 1 && series == 0) {
                                    InMemoryDatabase.setContent(2)
                                } else if (vod == 0 && series == 1) {
                                    InMemoryDatabase.setContent(3)
                                } else if (vod == 0 && series == 0) {
                                    InMemoryDatabase.setContent(4)
                                } else {
                                    InMemoryDatabase.setContent(5)
                                }
                            }
                        }
                    }
                }

                else -> {
                    // When not logged in, both branches open MacActivity, so the mac value does
                    // not change the destination.
                    getString(R.string.mac_address) { mac ->
                        if (mac.isNullOrEmpty()) {
                            launchActivity<MacActivity> {
                                addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                            }
                        } else {
                            launchActivity<MacActivity> {
                                addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                            }
                        }
                    }
                }
            }
        }


    }

    private fun showConfigError() {
        val fragmentManager = supportFragmentManager
        AlertDialog(fragmentManager) {
            message = "Configuration file couldn't be downloaded"
            // Retry recreates the activity, which runs the whole start-up check again from
            // onCreate.
            negative {
                text = "Retry"
                onClick { recreate() }
            }

            positive {
                text = "Exit"
                onClick { finish() }
            }
        }.show()
    }
}
