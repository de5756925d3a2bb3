package com.welbera.androidiptv.main.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.coroutines.AppSettings
import app.main2.PlaylistManager
import app.repository.AppRepository
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.settings.FontSize
import app.settings.SettingItem
import app.state2.PlayerPresets
import app.state2.cacheWrite
import app.details.MovieEventType
import com.welbera.dataprovider.models.PlayerItem
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The settings screen's view model: the stored settings, the players to choose from, the VPN row
 * and the parental pin.
 */
class SettingsViewModel(
    remoteRepository: RemoteRepository,
    val repository: AppRepository,
    val playlistManager: PlaylistManager,
    favorites: FavoriteLocalSource,
    handler: CoroutineExceptionHandler
) : MovieEventType() {

    /** The content a settings screen can be for; each has its own default player. */
    enum class Source { LiveTV, Movie, Series, Catchup, Recordings }

    val settings: AppSettings
        get() = dataStore

    /** Set when another dialog has changed the parental pin. */
    @JvmField
    val pinUpdated = MutableLiveData<Boolean>()

    /** Set by the PIN dialog when it has turned the parental control off; the same event as [pinUpdated]. */
    val pinUnlocked: MutableLiveData<Boolean>
        get() = pinUpdated

    /** Fired when this view model has changed a setting the rows show. */
    val updateEvent = MutableLiveData<Unit>()

    /** Fires on each pin update, so the rows are built again. */
    val reloadEvent: LiveData<Unit> = pinUpdated.map { }

    /** The default player first, then the stored external players. */
    @JvmName("choosablePlayers")
    fun getPlayers(): List<PlayerItem> =
        listOf(PlayerPresets.DEFAULT_PLAYER) +
            settings.players.filterNot { it.id == PlayerPresets.DEFAULT_PLAYER.id }

    fun players(): List<PlayerItem> = getPlayers()

    /** The VPN row: the configured server, if any. */
    fun getRows(): ArrayList<SettingItem> = arrayListOf(
        SettingItem("VPN Server", VPN_ITEM, settings.vpnServer?.server?.name ?: "Not configured",
            com.welbera.androidiptv.R.string.settings_vpn_description, com.welbera.androidiptv.R.drawable.ic_vpn_1)
    )

    /** Stores the guide's text size under "guide_text_size", which the guide reads. */
    fun setFontSize(fontSize: FontSize) {
        settings.store.entry("guide_text_size").cacheWrite(fontSize.name)
        updateEvent.value = Unit
    }

    fun updateAutoPlayLastChannel(enabled: Boolean) {
        settings.store.entry("auto_play_last_channel").cacheWrite(enabled)
        updateEvent.value = Unit
    }

    fun updateAutoPlayLockedChannel(enabled: Boolean) {
        settings.store.entry("auto_play_locked_channel").cacheWrite(enabled)
    }

    fun toggleFullScreen(enabled: Boolean) {
        settings.store.entry("go_to_full_screen").cacheWrite(enabled)
    }

    fun isPinCorrect(pin: String): Boolean = pin == settings.parentalPin

    fun setPinCode(pin: String) {
        // Under the same key (with its leading space) as AppSettings.parentalPin reads.
        settings.store.entry(" parental_pin").cacheWrite(pin)
        updateEvent.value = Unit
    }

    companion object {
        const val VPN_ITEM = 25
    }
}
