/*
 * Handles a choice made in a context menu, either a player for one content source or a VPN server.
 * For players, the chosen menu id is matched against settingsViewModel.players(). A usable match
 * is stored under the preference key of the source given in value, while a player whose package
 * cannot be launched brings up an install prompt. For VPN, the server in value becomes the first
 * field of the view model state. Both branches dismiss the context menu dialog, except when no
 * player matches, and invoke always returns Unit.
 */
package app.callbacks2

import app.coroutines.DismissListener
import app.coroutines.InstallClickListener
import app.dialog.AlertDialog
import app.dialog.ContextMenuDialog
import app.settings.ContextMenu
import settings.vpn.ConfigureVpnDialog
import app.state2.cacheWrite
import androidx.fragment.app.Fragment
import com.welbera.androidiptv.main.settings.SettingsViewModel
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.VpnServer

class PlayerChoiceCallback(
    val owner: Fragment,
    val value: Any?,
    val dialog: ContextMenuDialog,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val menu = (p1 as Menu)
                val settings = (owner as SettingsFragment)
                val player = settings.settingsViewModel.players()
                    .find { it.id == menu.id }
                // When no player has the menu's id, nothing is stored, no prompt appears and the
                // dialog stays open.
                if (player != null) {

                    // A player with a package is only selectable when that app can be launched
                    if (player.packageName.isBlank() ||
                        settings.requireContext().packageManager?.getLaunchIntentForPackage(player.packageName) != null
                    ) {
                        // Ordinals 0 to 4 map to the live, movie, series, catchup and recording
                        // player keys. Any other ordinal writes nothing but still rebuilds the
                        // items.
                        when ((value as SettingsViewModel.Source).ordinal) {
                            0 -> {
                                settings.settingsViewModel.preferences().store.entry("live_player").cacheWrite(player)
                            }
                            1 -> {
                                settings.settingsViewModel.preferences().store.entry("movie_player").cacheWrite(player)
                            }
                            2 -> {
                                settings.settingsViewModel.preferences().store.entry("series_player").cacheWrite(player)
                            }
                            3 -> {
                                settings.settingsViewModel.preferences().store.entry("catchup_player").cacheWrite(player)
                            }
                            4 -> {
                                settings.settingsViewModel.preferences().store.entry("recording_player").cacheWrite(player)
                            }
                        }
                        settings.buildSettingsItems()
                    } else {
                        val name = player.name
                        val url = player.installUrl

                        val alert = AlertDialog()
                        alert.manager = settings.childFragmentManager
                        alert.title = "Install $name"
                        alert.isCancelable = true
                        alert.message = "$name not installed on your device. \n" +
                                "Do you want to install $name?"
                        // The negative button carries the Install label and InstallClickListener,
                        // while the positive button is Cancel with DismissListener.
                        alert.negativeText = "Install"
                        alert.negativeAction = InstallClickListener(settings, url)
                        alert.positiveText = "Cancel"
                        alert.positiveAction = DismissListener()
                        alert.show()
                    }
                    // Runs on both the selectable path and the install-prompt path once a player
                    // has matched.
                    dialog.dismiss()
                    settings.buildSettingsItems()
                }
            }
            else -> {
                p1 as ContextMenu?
                val viewModel = (owner as ConfigureVpnDialog).viewModel
                val server = value as VpnServer
                // copy keeps every other state field and replaces only first. The menu argument is
                // cast but not read.
                viewModel.state.value = viewModel.state.value.copy(first = server)
                dialog.dismiss()
            }
        }
        return Unit
    }
}
