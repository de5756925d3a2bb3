/*
 * Handles a click on a settings row. The target is cast to the settings fragment, and the row's
 * numeric id selects what opens: a player picker per content source, a context menu (decoder, time
 * format, EPG font size, auto start or UI mode), an account alert, a PIN or password dialog, a
 * parental category list, a permission request, a theme reset with restart, or another dialog or
 * screen. Most choices go to callbacks built with the fragment. Ids with no branch do nothing.
 */
package app.callbacks2

import android.Manifest
import android.os.Build
import android.widget.Toast
import androidx.core.os.bundleOf
import app.coroutines.restartApp
import app.dialog.AlertDialog
import app.dialog.AppInfoDialog
import app.dialog.AutoPlayChannelDialog
import app.dialog.ContextMenuDialog
import app.menu.ParentalCategoriesDialog
import app.settings.MenuItem
import app.settings.SettingItem
import app.settings.epg.AddEpgDialog
import app.state2.cacheWrite
import app.state2.formatDate
import app.ui.callbacks.EventCallback
import app.ui.callbacks.EventCallback2
import app.ui.callbacks.FragmentCallback
import app.ui.hilt.PasswordDialog
import app.ui.pin.UpdatePinDialogFragment
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.main.settings.SettingsViewModel
import com.welbera.androidiptv.main.settings.SettingsViewModel.Source
import com.welbera.androidiptv.workmanager.SyncScheduler
import pin.PinDialog
import settings.vpn.ConfigureVpnDialog

/**
 * The settings rows' click (kind 0, target the settings screen): each row's id opens the picker,
 * dialog or action of that setting.
 */
class SettingsItemClickListener(
    val kind: Int,
    val target: Any?
) : Function2<Int, SettingItem, Unit> {

    /**
     * position is unused, and only item.id picks the action. target must be a SettingsFragment, or
     * the cast throws ClassCastException.
     */
    override fun invoke(position: Int, item: SettingItem) {
        val fragment = target as SettingsFragment
        val settings = fragment.settingsViewModel.settings
        val manager = fragment.childFragmentManager
        when (item.id) {
            1 -> fragment.showPlayerPicker(Source.LiveTV)
            14 -> fragment.showPlayerPicker(Source.Movie)
            15 -> fragment.showPlayerPicker(Source.Series)
            16 -> fragment.showPlayerPicker(Source.Catchup)
            17 -> fragment.showPlayerPicker(Source.Recordings)
            // The menu offers ids 1 and 2, and the dialog itself is passed with the fragment to
            // the callback that receives the choice.
            2 -> ContextMenuDialog().apply {
                title = "Default Decoder"
                menuItems = arrayListOf(MenuItem(1, "Hardware", -1), MenuItem(2, "Software", -1))
                onItemSelected = DecoderMaintenanceCallback(fragment, this, 0)
            }.show(manager, null)
            3 -> ContextMenuDialog().apply {
                title = "Time Format"
                menuItems = arrayListOf(MenuItem(1, "12 Hours", -1), MenuItem(2, "24 Hours", -1))
                onItemSelected = TimeFormatCallback(fragment, 0, this)
            }.show(manager, null)
            4 -> {
                val user = settings.user
                AlertDialog().apply {
                    this.manager = manager
                    title = "Account Info"
                    // With no signed-in user the message is a fixed line. Otherwise expDate is
                    // multiplied by 1000 before formatting, so 1700000000 becomes 1700000000000,
                    // and a null status shows as empty.
                    message = if (user == null) "Not signed in" else
                        "Username: ${user.username}\nStatus: ${user.status.orEmpty()}\n" +
                            "Expires: ${formatDate(user.expDate * 1000, "dd-MM-yyyy")}\n" +
                            "Connections: ${user.activeCons} / ${user.maxConnections}"
                    positiveText = "OK"
                    positiveAction = { it.dismiss() }
                }.show()
            }
            5 -> {
                // The EPG sync is only requested here; the toast confirms the request, not that
                // the update finished.
                SyncScheduler.syncEpg(fragment.requireContext(), null)
                Toast.makeText(fragment.requireContext(), "EPG update started", Toast.LENGTH_SHORT).show()
            }
            // If a parental PIN exists, the PIN dialog is shown first; without one, the password
            // dialog is shown instead.
            6 -> if (settings.hasParentalPin()) {
                PinDialog().show(manager, null)
            } else {
                PasswordDialog().show(manager, null)
            }
            7 -> UpdatePinDialogFragment().show(manager, null)
            // Ids 8 and 9 map to type 0 and 1 with no reordering. Ids 22 to 24 map by subtracting
            // 22, so id 23 gives type 1 with reordering on.
            8, 9 -> ParentalCategoriesDialog().apply {
                arguments = bundleOf("type" to if (item.id == 8) 0 else 1, "shouldReorder" to false)
            }.show(manager, null)
            22, 23, 24 -> ParentalCategoriesDialog().apply {
                arguments = bundleOf("type" to item.id - 22, "shouldReorder" to true)
            }.show(manager, null)
            // From TIRAMISU on, only READ_MEDIA_VIDEO is requested; older versions ask for both
            // read and write external storage.
            10 -> fragment.permissionLauncher.launch(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
                else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
            13 -> {
                // Back to the default theme: the selected theme is forgotten and the app restarted.
                settings.store.entry("selected_theme").cacheWrite(null)
                restartApp(fragment.requireContext())
            }
            18 -> ContextMenuDialog().apply {
                title = "EPG Font Size"
                menuItems = arrayListOf(MenuItem(1, "Normal", -1), MenuItem(2, "Large", -1), MenuItem(3, "Extra Large", -1))
                onItemSelected = SettingsMenuCallback(fragment, 0, this)
            }.show(manager, null)
            11 -> app.fragment.SpeedTestDialog().show(manager, null)
            // The chat with the provider, over the screen until Back.
            33 -> fragment.requireActivity().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, app.chat.ChatFragment::class.java, null).addToBackStack(null).commit()
            21 -> AppInfoDialog().apply {
                onShowAction = { ProviderTask(0, fragment).invoke() }
            }.show(manager, null)
            SettingsViewModel.VPN_ITEM -> ConfigureVpnDialog().show(manager, null)
            27 -> AddEpgDialog().show(manager, null)
            28 -> ContextMenuDialog().apply {
                title = "Auto Start"
                menuItems = arrayListOf(MenuItem(1, "Enable", -1), MenuItem(2, "Disable", -1))
                // Enable hands off to OverlayPermissionClickListener with this dialog. Disable
                // writes false to auto_start directly, closes the menu and rebuilds the settings
                // items so the row shows the new value.
                onItemSelected = { menu ->
                    if (menu.id == 1) {
                        OverlayPermissionClickListener(this, fragment).invoke(null, 0)
                    } else {
                        settings.store.entry("auto_start").cacheWrite(false)
                        dismiss()
                        fragment.buildSettingsItems()
                    }
                }
            }.show(manager, null)
            // A missing auto_play_locked_channel value reads as false, and the dialog's result
            // goes to EventCallback kind 2 on the fragment.
            29 -> AutoPlayChannelDialog(
                AutoPlayChannelDialog.AutoPlaySettings(settings.autoPlayLastChannel,
                    settings.store.get("auto_play_locked_channel").get<Boolean>() ?: false, settings.goToFullScreen),
                EventCallback(2, fragment)
            ).show(manager, null)
            30 -> ContextMenuDialog().apply {
                title = "UI Mode"
                menuItems = arrayListOf(MenuItem(1, "Q Mode", -1), MenuItem(2, "S Mode", -1))
                onItemSelected = SModeCallback(fragment, 0, this)
            }.show(manager, null)
            // A null language code is passed on as an empty string, here and for the subtitle row
            // below.
            31 -> fragment.showLanguagePicker("Default Audio") { code -> FragmentCallback(1, fragment).invoke(code.orEmpty()) }
            32 -> fragment.showLanguagePicker("Default Subtitle") { code -> EventCallback2(1, fragment).invoke(code.orEmpty()) }
        }
    }
}
