/*
 * Builds a settings screen of titled rows, each holding setting items, and shows it through one
 * RowListAdapter. onViewCreated attaches the click and focus listeners, submits the row headers,
 * and then fills every row through buildSettingsItems. The rows are filled again whenever the view
 * model's update or reload event fires, and the VPN row is also refilled on each connector update.
 * The listener objects receive this fragment, so they can open the language and player pickers and
 * use the permission and overlay launchers defined here. Rows are matched by integer id, so the
 * headers in onViewCreated and the setRowData calls must use the same ids.
 */
package com.welbera.androidiptv.main.settings

import preferences.BaseSettingsFragment
import preferences.LanguageItemClickListener
import app.callbacks2.PlayerChoiceCallback
import preferences.ResultListener
import app.callbacks2.SettingsItemClickListener
import preferences.SettingsItemFocusListener

import app.dialog.ContextMenuDialog

import app.main2.MainFragmentSMode

import settingsitems.DecoderType
import settingsitems.FontSize
import app.settings.MenuItem
import app.settings.Row
import app.settings.SettingItem

import app.ui.list.RowListAdapter

import utils.SettingsConnector
import app.callbacks.CallbackAdapter
import utils.getLanguageNameByCode
import utils.isTvBox
import app.coroutines.stateInLifecycle

import app.state2.formatDate

import app.filepicker.FilePickerFragment

import app.update.BaseViewModel

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.leanback.widget.BaseGridView
import androidx.lifecycle.lifecycleScope

import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.androidiptv.main.settings.SettingsViewModel.Source

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.Locale

class SettingsFragment : BaseSettingsFragment() {

    /** The VPN connector, set by the injector; the VPN row follows its state. */
    lateinit var vpnConnector: SettingsConnector

    /** The action a click hands to ViewClickDispatcher (kind 0) runs, when set. */
    @JvmField var valueSupplier: app.callbacks2.SettingsValueSupplier? = null

    /**
     * Reads the lateinit field, so using it before the injector sets vpnConnector throws
     * UninitializedPropertyAccessException.
     */
    val connector: SettingsConnector
        get() = vpnConnector

    /**
     * Created on first access and then kept for the life of this fragment instance, so each later
     * onViewCreated attaches the same adapter to the new list.
     */
    val adapter by lazy { RowListAdapter() }

    /**
     * The owner producer returns this fragment, so the view model belongs to this fragment and not
     * to the activity or the parent fragment.
     */
    override val settingsViewModel: SettingsViewModel by viewModels({ this })

    override val itemsAdapterSource: BaseViewModel
        get() = settingsViewModel

    val resultCallback = ResultListener(0)

    /**
     * Registered in a field initializer so registration happens before the fragment starts.
     * FilePickerFragment is added only when every requested permission was granted. An empty
     * result map counts as a refusal and shows the toast. allowStateLoss keeps the commit from
     * throwing if the state has already been saved.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted ->
        if (isGranted.isNotEmpty() && isGranted.values.all { it }) {
            childFragmentManager.commit(allowStateLoss = true) {
                add(FilePickerFragment::class.java, null, null)
            }
        } else Toast.makeText(requireContext(), "You can not use this feature without these permissions", Toast.LENGTH_SHORT).show()
    }

    /** The overlay-permission screen (Auto Start): its result goes to CallbackAdapter, which writes "auto_start". */
    val overlayLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Each result creates a new CallbackAdapter of kind 0 with this fragment.
        CallbackAdapter(0, this).onActivityResult(it)
    }

    val itemClickListener = SettingsItemClickListener(0, this)

    val itemFocusListener = SettingsItemFocusListener(this)

    /**
     * Builds a map from language code to capitalized display name, with one entry per language, in
     * display-name order. For example, locales en_US, en_GB and fr_FR give "en"→"English" and
     * "fr"→"French", because distinctBy keeps the first locale seen for each code. associateBy
     * keeps that insertion order, so the menu lists languages sorted, after a leading "None" item
     * with id -1.
     */
    fun showLanguagePicker(title: String, callback: (String?) -> Unit) {
        val languages = Locale.getAvailableLocales()
            .filter { it.language.isNotBlank() }
            .distinctBy { it.language }
            .sortedBy { it.displayLanguage }
            .associateBy({ it.language }, { it.displayLanguage.capitalize(Locale.ROOT) })
        // Each language is identified in the menu by the hash of its code
        val items = arrayListOf(MenuItem(-1, "None", -1)) +
            languages.map { (code, name) -> MenuItem(code.hashCode(), name, -1) }
        ContextMenuDialog().apply {
            this.title = title
            this.menuItems = ArrayList(items)
            // The listener receives the same languages map that the item ids were hashed from,
            // together with the dialog itself.
            this.onItemSelected = LanguageItemClickListener(callback, languages, this)
        }.show(childFragmentManager, null)
    }

    fun showPlayerPicker(source: Source) {
        val dialog = ContextMenuDialog()

        // Used as an expression, this when must cover every Source value, so adding a value to
        // Source breaks compilation here until it gets a label.
        val string = when (source) {
            Source.LiveTV -> "Live TV"
            Source.Movie -> "Movies"
            Source.Series -> "TV Shows"
            Source.Catchup -> "Catchup"
            Source.Recordings -> "Live TV Recordings"
        }

        dialog.title = "Default Player for $string"

        val items = mutableListOf<MenuItem>()
        // Each menu item takes its id and name from the player that getPlayers returns; -1 is
        // passed for the third field, as in the language menu.
        settingsViewModel.getPlayers().forEach { items.add(MenuItem(it.id, it.name, -1)) }

        dialog.menuItems = items
        dialog.onItemSelected = PlayerChoiceCallback(this, source, dialog, 0)
        dialog.show(childFragmentManager, null)
    }

    /**
     * Replaces the items of every row with values read from settings at the time of the call, so a
     * rebuild shows the latest stored state. The integers passed after each title are all
     * different across the screen.
     */
    fun buildSettingsItems() {
        adapter.setRowData(1, arrayListOf(
            SettingItem("Time Format", 3,
                settingsViewModel.settings.getTimeFormat().label, 2131952400, 2131230968),
            SettingItem("Reset Theme", 13,
                "", 2131952300, 2131230949),
            SettingItem("App Info", 21, "", 2131951687, 2131230914),
            SettingItem("Speed Test", 11, "", com.welbera.androidiptv.R.string.speed_test_description, 2131230914),
            SettingItem("UI Mode", 30,
                if (settingsViewModel.settings.isSMode) "S Mode" else "Q Mode", 2131952423, 2131230895),
        ))

        adapter.setRowData(9, buildList {
            add(
                SettingItem("Auto Start", 28,
                    if (settingsViewModel.settings.getAutoStartConfig()) "Enabled" else "Disabled",
                    2131951711, 2131230882
                )
            )
            add(
                SettingItem("Auto Play Last Channel", 29,
                    if (settingsViewModel.settings.getAutoPlayLastChannel()) "Enabled" else "Disabled",
                    2131951710, 2131230881
                )
            )
        })

        // The first title changes once any EPG source is stored. Update EPG formats the stored
        // "epg_update" time, or 0 if none is stored, with a date pattern followed by the chosen
        // time format. FontSize.valueOf throws IllegalArgumentException if the stored text names
        // no constant; an absent value falls back to "Normal".
        adapter.setRowData(8, arrayListOf(
            SettingItem(if (settingsViewModel.settings.getEpgSources().isNotEmpty()) "Custom Source Added" else "Add EPG Source",
                27, "", 2131951673, 2131230872),
            SettingItem("Update EPG", 5, formatDate(settingsViewModel.settings.get<Long>("epg_update") ?: 0L,
                "dd-MM-YYYY ${settingsViewModel.settings.getTimeFormat().readableFormat}"),
                2131952427, 2131230972),
            SettingItem("EPG Font Size", 18,
                FontSize.valueOf(settingsViewModel.settings.get<String>("guide_text_size") ?: "Normal").label,
                2131951946, 2131230966)
        ))

        adapter.setRowData(2, arrayListOf(
            SettingItem("Account Info", 4, "", 2131951668, 2131230871),
            SettingItem("Messages", 33, "", com.welbera.androidiptv.R.string.settings_messages_description, 2131230871)
        ))

        // Each value shown comes from settings: the player names, the decoder (stored name or
        // "HARDWARE", passed through valueOf, which throws on an unknown name), and the audio
        // language (stored code or "en").
        adapter.setRowData(3, arrayListOf(
            SettingItem("Live TV", 1, settingsViewModel.settings.getLivePlayer().name, 2131952038, 2131230918),
            SettingItem("Movies", 14, settingsViewModel.settings.getMoviePlayer().name, 2131952109, 2131230932),
            SettingItem("TV Shows", 15, settingsViewModel.settings.getSeriesPlayer().name, 2131952335, 2131230954),
            SettingItem("Catchup", 16, settingsViewModel.settings.getCatchupPlayer().name, 2131951749, 2131230893),
            SettingItem("Recordings", 17, settingsViewModel.settings.getRecordingPlayer().name, 2131952283, 2131230948),
            SettingItem("Default Decoder", 2, DecoderType.valueOf(settingsViewModel.settings.get<String>("default_decoder") ?: "HARDWARE").name, 2131951829, 2131230901),
            SettingItem("Default Audio", 31, getLanguageNameByCode(settingsViewModel.settings.get<String>("default_audio") ?: "en"), 2131951704, 2131230880),
            SettingItem("Default Subtitle", 32, getLanguageNameByCode(settingsViewModel.settings.getSubtitleLanguage()), 2131952389, 2131230965)
        ))

        adapter.setRowData(4, arrayListOf(
            SettingItem("Turn On/Off", 6, if (settingsViewModel.settings.getParentalControlPin()
                    .isNotBlank()
            ) "Activated" else "Deactivated", 2131952230, 2131230969)
        ).apply {
            // The PIN and category items appear only when a PIN other than blank or whitespace is
            // stored; otherwise the row holds just Turn On/Off.
            if (settingsViewModel.settings.getParentalControlPin().isNotBlank()) {
                add(SettingItem("Change PIN", 7, "", 2131952229, 2131230895))
                add(SettingItem("Live Categories", 8, "", 2131952228, 2131230894))
                add(SettingItem("Movie Categories", 9, "", 2131952228, 2131230894))
            }
        })

        adapter.setRowData(7, arrayListOf(
            SettingItem("Live TV", 22, "", 2131952277, 2131230918),
            SettingItem("Movies", 23, "", 2131952278, 2131230932),
            SettingItem("TV Shows", 24, "", 2131952279, 2131230954),
        ))

        adapter.setRowData(5, arrayListOf(
            SettingItem("Recording Directory", 10, settingsViewModel.settings.getDownloadSource(), 2131952282, 2131230947),
        ))

        // The VPN row takes its items from the view model; the connector collector in
        // onViewCreated refreshes this same row.
        adapter.setRowData(6, settingsViewModel.getRows())
    }

    /**
     * Takes the same steps as permissionLauncher for request code 100. Any other request code is
     * ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            100 -> {
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    childFragmentManager.commit(allowStateLoss = true) {
                        add(FilePickerFragment::class.java, null, null)
                    }
                } else {
                    Toast.makeText(requireContext(), "You can not use this feature without these permissions", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.clickCallback = itemClickListener
        adapter.focusCallback = itemFocusListener
        recyclerView.adapter = adapter
        // Touched, the rows' list follows the finger as each row does (RowListAdapter).
        (recyclerView as? BaseGridView)?.let { list -> list.setOnTouchInterceptListener { list.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM; false } }

        // The order of this list is the order shown on screen, and it differs from the id order.
        // Each id must match a setRowData call, or that row stays empty.
        adapter.submitList(arrayListOf(
            Row(1, "General"),
            Row(9, "Automation"),
            Row(8, "Epg"),
            Row(2, "Account"),
            Row(4, "Parental Control"),
            Row(6, "VPN"),
            Row(7, "Categories Order"),
            Row(3, "Player"),
            Row(5, "Recording")
        ))

        // When the settings screen opens in S mode, S mode is switched off and the sidebar is
        // updated. On a TV box, the grandparent MainFragmentSMode hides it; otherwise, the
        // grandparent MainFragmentMobileSMode toggles it with true. If the grandparent is not of
        // that type, nothing changes.
        if (mainViewModel.settings.isSMode) {
            mainViewModel.setSMode(false)
            if (isTvBox()) {
                (parentFragment?.parentFragment as? MainFragmentSMode)?.hideSidebar()
            } else {
                (parentFragment?.parentFragment as? MainFragmentMobileSMode)?.toggleSidebar(true)
            }
        }

        // Tied to the view lifecycle; each connector update rebuilds only the VPN row, on the main
        // thread, because the adapter is a UI object.
        connector.updates.stateInLifecycle(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                adapter.setRowData(6, settingsViewModel.getRows())
            }
        }

        // Both events rebuild every row, not just the row that changed.
        settingsViewModel.updateEvent.observe(viewLifecycleOwner) {
            buildSettingsItems()
        }

        settingsViewModel.reloadEvent.observe(viewLifecycleOwner) {
            buildSettingsItems()
        }

        // The first build happens here, so rows are filled without waiting for any event.
        buildSettingsItems()
    }

    // Clears the stored data, then forces a playlist sync on the main thread
    suspend fun clearDataAndSync() {
        // Runs on the caller's dispatcher; only the UI work below moves to the main thread.
        settingsViewModel.repository.clearAll()
        withContext(Dispatchers.Main) {
            // requireContext throws if the fragment has been detached by the time the clear
            // finishes.
            Toast.makeText(requireContext(), "Data cleared successfully!!", Toast.LENGTH_SHORT).show()
            val mainViewModel = mainViewModel
            Bugsnag.leaveBreadcrumb("Using Force Sync to update playlist")
            // The sync state is reset before syncPlaylist is called.
            mainViewModel.resetSyncState()
            mainViewModel.syncPlaylist("")
        }
    }

    /** Clears the stored data and syncs again, as a coroutine body (ProviderTask case 0). */
    class LoadSettingsCoroutine(
        private val fragment: SettingsFragment,
        private val continuation: kotlin.coroutines.Continuation<*>?
    ) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
        override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
            // Wraps clearDataAndSync in a suspend lambda and calls it directly with the given
            // completion, so the fragment's work runs under that continuation.
            val body: suspend () -> Unit = { fragment.clearDataAndSync() }
            @Suppress("UNCHECKED_CAST")
            return (body as (kotlin.coroutines.Continuation<Unit>) -> Any?).invoke(completion)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
