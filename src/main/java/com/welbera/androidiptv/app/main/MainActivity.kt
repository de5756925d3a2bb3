/*
 * The activity that hosts the app's screens and routes outside events into them. onCreate hides
 * the system bars, subscribes to push topics, listens for package-scoped reminder broadcasts and
 * wires settings and VPN state to the UI. Each VPN state with a message goes into a small shared
 * flow, which shows a status overlay that hides again after three quiet seconds. Reminder
 * broadcasts become a dialog that can jump to the channel. User interaction and menu toggles go to
 * the fragment shown in the left navigation container. The lateinit services must be set before
 * onCreate reads them, and onDestroy undoes the receiver and tears down the VPN runtime.
 */
package com.welbera.androidiptv.app.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import app.coroutines.AppSettings
import app.dialog.setNegativeButton
import app.dialog.setPositiveButton
import app.main.rescheduleReminders
import app.main2.MainFragmentSMode
import androidx.lifecycle.lifecycleScope
import com.welbera.androidiptv.R
import coroutines.FragmentLifecycleListener
import coroutines.PushNotificationService
import coroutines.VpnConnector
import app.coroutines.collectFlowIn
import app.coroutines.sendIn
import app.coroutines.stateInLifecycle
import databinding.MainActivityBinding
import app.dialog.AlertDialog
import app.dispatch.ProviderFactory
import app.filepicker.FunctionDispatcher
import handlers.SettingsChangeHandler
import interaction.InteractiveFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.main.AppViewModel
import main.GoToChannelClickListener
import app.main.InjectableActivity
import app.ui.dispatch.ProviderSupplier
import vpn.VpnRuntime
import vpn.VpnState
import settings.vpn.ConfigureVpnDialog
import java.util.concurrent.TimeUnit

class MainActivity : InjectableActivity() {

    @Suppress("UNCHECKED_CAST")
    private val binding: MainActivityBinding by lazy(ProviderFactory(1, this) as () -> MainActivityBinding)
    /**
     * This holds the Lazy itself, not the view model, so callers read it through value.
     */
    @JvmField val viewModel = viewModels<AppViewModel>()

    /** The settings; ActivityModule sets them, the observer below follows their changes. */
    lateinit var preferences: AppSettings

    private val settings get() = preferences

    lateinit var pushNotificationService: PushNotificationService

    lateinit var vpnConnector: VpnConnector

    private val session by lazy(ProviderSupplier(2, this))

    /**
     * A null result means the state shows no overlay text, because the collector in onCreate skips
     * null messages.
     */
    private val VpnState.message: String?
        get() = when (this) {
            VpnState.Connected -> "VPN Connected"
            VpnState.Start -> "VPN Start"
            VpnState.Paused -> "VPN Paused"
            VpnState.AuthFail -> "VPN Auth Failed"
            VpnState.NoReply -> "VPN No Server Reply Yet"
            VpnState.NoNetwork -> "VPN No Network"
            VpnState.Stopped -> null
            VpnState.Success -> null
            VpnState.Disconnected -> null
            VpnState.ServerReply -> "VPN Server Replied"
        }

    /**
     * One replayed value plus two extra buffer slots, with DROP_OLDEST, so emitting never
     * suspends: when the buffer is full, the oldest pending message is dropped instead.
     */
    private val eventFlow = MutableSharedFlow<String?>(
        1, 2, BufferOverflow.DROP_OLDEST
    )

    /**
     * This must be registered during construction, before the activity starts. The result code is
     * not read, so connect runs whenever the permission screen returns.
     */
    private val vpnPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            lifecycleScope.launch {
                vpnConnector.connect()
            }
        }

    private val pushCallback = FunctionDispatcher(1, this)

    /**
     * Keeps the instance registered in onStart so that onStop can unregister the same object.
     */
    private var fragmentLifecycleListener: FragmentLifecycleListener? = null

    /**
     * Handles showing popup notification on screen.
     */
    private val reminderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val id = intent.getIntExtra("id", -1)
                val title = intent.getStringExtra("title")
                val channelId = intent.getIntExtra("channelId", -1)
                val channelTitle = intent.getStringExtra("channelTitle")
                val start = intent.getLongExtra("start", -1)
                // The time until start is clamped at zero, then truncated to whole minutes. For
                // example, a start 630 000 ms away gives 10, so the text is "about to start in 10
                // minutes". A start 59 s away, or one already past, gives 0, so the text is
                // "playing".
                val mins = TimeUnit.MILLISECONDS.toMinutes(
                    (start - System.currentTimeMillis())
                        .run { if (this > 0) this else 0 }
                )
                val startText = if (mins > 0) "about to start in $mins minutes" else "playing"
                // Missing int and long extras default to -1, so a broadcast without an id, channel
                // or start time shows no dialog.
                if (id > 0 && title?.isNotBlank() == true && channelId > 0 && start > 0) {
                    AlertDialog().apply {
                        manager = supportFragmentManager
                        this.title = "Program Reminder"
                        message = "$title is $startText. Watch it on $channelTitle."
                        setPositiveButton(
                            "Go to $channelTitle",
                            GoToChannelClickListener(this@MainActivity, channelId)
                        )
                        setNegativeButton("Dismiss")
                    }.show()
                }
            }
        }

    }

    /**
     * Asks for the VPN permission when an account is configured, otherwise connects right away.
     */
    fun connectOrDisconnect() {
        lifecycleScope.launch {
            try {
                // VpnService.prepare is only consulted when the account has a non-blank username
                // and password. It returns null once permission is already granted, and in that
                // case, or with no usable account, connect is called directly.
                val vpnConfig = vpnConnector.config
                val intent = if (vpnConfig.account != null
                    && !vpnConfig.account?.username.isNullOrBlank()
                    && !vpnConfig.account?.password.isNullOrBlank()
                ) VpnService.prepare(this@MainActivity) else null
                if (intent != null) {
                    vpnPermissionLauncher.launch(intent)
                } else {
                    vpnConnector.connect()
                }
            } catch (e: Exception) {
                // Any failure while reading the config or connecting opens the VPN configuration
                // dialog instead of propagating.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    supportFragmentManager.beginTransaction()
                        .add(ConfigureVpnDialog::class.java, null, null)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, true)

        // The bars stay hidden, and a swipe brings them back only for a moment.
        WindowInsetsControllerCompat(window, window.decorView).run {
            hide(WindowInsetsCompat.Type.systemBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        // Reading the lateinit service here throws if it was not set before onCreate.
        pushNotificationService.subscribe("com.example.player", pushCallback)
        pushNotificationService.subscribe(packageName, pushCallback)

        setContentView(binding.root)

        // From API 26 the flags overload is used with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered. Older versions fall back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            registerReceiver(
                reminderReceiver,
                IntentFilter("${packageName}.reminder"),
                Context.RECEIVER_NOT_EXPORTED
            )
        else
            registerReceiver(reminderReceiver, IntentFilter("${packageName}.reminder"))

        settings.state.observe(this, SettingsChangeHandler(2, this))

        // onEach shows each message at once, while debounce only lets through a value followed by
        // 3 000 ms of silence, and that value hides the overlay. For example, messages at 0 s and
        // 2 s keep the overlay up until 5 s.
        eventFlow.onEach {
            withContext(Dispatchers.Main) {
                binding.progressLayout.visibility = View.VISIBLE
                binding.textView.text = it
            }
        }.debounce(3_000).collectFlowIn(lifecycleScope) {
            withContext(Dispatchers.Main) {
                binding.textView.text = ""
                binding.progressLayout.visibility = View.GONE
            }
        }

        // Each VPN state whose message is non-null is sent to the overlay flow.
        vpnConnector.state.stateInLifecycle(lifecycleScope, this) {
            it.message?.let { msg -> eventFlow.sendIn(lifecycleScope, msg) }
        }

        // Runs on every creation of the activity, including recreation after a configuration
        // change.
        lifecycleScope.launch { viewModel.value.rescheduleReminders() }
    }

    override fun onDestroy() {
        // Unregistering first undoes the registration made in onCreate.
        unregisterReceiver(reminderReceiver)
        // fails if the injected services were never set
        pushNotificationService
        // Failures while stopping the VPN are only printed, so super.onDestroy still runs.
        runCatching {
            vpnConnector
            VpnRuntime.vpnService?.h()
            VpnRuntime.process?.destroy()
        }.exceptionOrNull()?.printStackTrace()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val listener = FragmentLifecycleListener()
        // Registers a new listener on every start; onStop removes it again.
        fragmentLifecycleListener = listener
        supportFragmentManager.registerFragmentLifecycleCallbacks(listener, false)
    }

    override fun onStop() {
        // Clearing the field afterwards makes a second stop, without a start in between, do
        // nothing.
        fragmentLifecycleListener?.let { supportFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        fragmentLifecycleListener = null
        super.onStop()
    }

    /**
     * Only the first child of the fragment in vLeftNav is told, and only if it is an
     * InteractiveFragment.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        (supportFragmentManager.findFragmentById(R.id.vLeftNav)
            ?.childFragmentManager?.fragments?.firstOrNull() as? InteractiveFragment)
            ?.onUserInteraction()
    }

    /** A key no view took goes to the player screen shown, in S-mode's dashboard too (the catch-up player steps programmes with it; others show the controls). */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent): Boolean =
        (supportFragmentManager.findFragmentById(R.id.vLeftNav)?.childFragmentManager?.fragments?.firstOrNull()
            .let { (it as? MainFragmentSMode)?.childFragmentManager?.findFragmentById(R.id.fragment_dashboard)?.childFragmentManager?.primaryNavigationFragment ?: it }
            as? app.player2.PlayerFragment)?.onUnhandledKey(event) == true || super.onKeyDown(keyCode, event)

    /** The navigation host's controller (the start graph: login, then the main screen). */
    val navController: NavController
        get() = session as NavController

    /** The sidebar's menu entry: the S-mode main screen's toggle hides or shows its menu. */
    fun toggleMenu() {
        // The main screen is the first child of the fragment in vLeftNav, and any type other than
        // MainFragmentSMode leaves the menu unchanged.
        val main = supportFragmentManager.findFragmentById(R.id.vLeftNav)
            ?.childFragmentManager?.fragments?.firstOrNull()
        if (main is MainFragmentSMode) {
            // When the mobile toggle is checked the sidebar is shown, otherwise toggleSidebar is
            // called with true.
            if (main.binding.mobileToggle.isChecked) main.showSidebar() else main.toggleSidebar(true)
        }
    }

    /**
     * Before the process exits: the push topics are dropped (the callers then stop the VPN
     * service and process themselves).
     */
    fun prepareExit() {
        // Drops every push subscription, including the two made in onCreate.
        pushNotificationService.unsubscribeAll()
    }

    /** The exit dialog's name for [prepareExit]. */
    fun releaseResources() = prepareExit()

    companion object {
        /** The request code the activity's start flow uses (the update dialog's). */
        @JvmField
        val startCode = requestCode
    }
}
