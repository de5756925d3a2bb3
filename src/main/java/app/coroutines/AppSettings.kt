/*
 * Exposes typed app preferences backed by a settings store, plus parental-pin helpers and a reset
 * of stored timestamps. Each property reads its key on every access and falls back to a fixed
 * default when the key holds nothing. Nothing is cached, so writes made elsewhere show up on the
 * next read.
 */
package app.coroutines

import app.settings.ConfiguredVpn
import app.settings.TimeFormat
import app.state2.DataStore
import app.state2.PlayerPresets
import app.state.ShelfStore as SettingsStore
import com.welbera.dataprovider.models.PlayerItem

class AppSettings(store: SettingsStore): DataStore(store) {
    /**
     * A pin made only of whitespace counts as no pin.
     */
    fun hasParentalPin() = parentalPin.isNotBlank()

    /** Replaces the parental pin [old] with [new]; a wrong [old] changes nothing. */
    fun updateParentalPin(old: String, new: String) {
        // With no pin stored, parentalPin reads as empty, so an empty old matches. The key,
        // leading space included, must equal the one parentalPin reads.
        if (old == parentalPin) app.state2.cacheWrite(store.entry(" parental_pin"), new)
    }
    // Clears the stored update and sync timestamps.
    override fun deleteShelves() {
        store.get("epg_update").delete()
        store.get("playlist_update").delete()
        store.get("favs_sync_time").delete()
        store.get("watching_sync_time").delete()
    }
    val autoStart: Boolean
        get() = store.get("auto_start").get<Boolean>() ?: false
    val autoPlayLastChannel: Boolean
        get() = store.get("auto_play_last_channel").get<Boolean>() ?: false
    /**
     * The stored string must exactly name a TimeFormat constant, or valueOf throws
     * IllegalArgumentException.
     */
    val timeFormat: TimeFormat
        get() = TimeFormat.valueOf(
            store.get("time_format").get<String>() ?: "TWELVE"
        )
    /**
     * This and the other player getters fall back to PlayerPresets.DEFAULT_PLAYER when their key
     * is unset.
     */
    val livePlayer: PlayerItem
        get() = store.get("live_player").get<PlayerItem>() ?: PlayerPresets.DEFAULT_PLAYER
    val moviePlayer: PlayerItem
        get() = store.get("movie_player").get<PlayerItem>() ?: PlayerPresets.DEFAULT_PLAYER
    val seriesPlayer: PlayerItem
        get() = store.get("series_player").get<PlayerItem>() ?: PlayerPresets.DEFAULT_PLAYER
    val catchupPlayer: PlayerItem
        get() = store.get("catchup_player").get<PlayerItem>() ?: PlayerPresets.DEFAULT_PLAYER
    val recordingPlayer: PlayerItem
        get() = store.get("recording_player").get<PlayerItem>() ?: PlayerPresets.DEFAULT_PLAYER
    val addEpg: String
        get() = store.get("add_epg").get<String>() ?: ""
    val recPath: String
        get() = store.get("rec_path").get<String>() ?: ""
    val defaultSubtitle: String
        get() = store.get("default_subtitle").get<String>() ?: "en"
    val goToFullScreen: Boolean
        get() = store.get("go_to_full_screen").get<Boolean>() ?: false
    val parentalPin: String
        get() = store.get(" parental_pin").get<String>() ?: ""
    /** Whether the side menu collapses once an option is picked; on unless turned off. */
    fun isAutoHideMenu(): Boolean = store.get("auto_hide_menu").get<Boolean>() ?: true

    val isSMode: Boolean
        get() = store.get("is_s_mode").get<Boolean>() ?: false
    /**
     * Unlike the other settings, this has no default and is null when the key holds nothing.
     */
    val vpnServer: ConfiguredVpn?
        get() = store.get("vpn_server").get<ConfiguredVpn>()
}
