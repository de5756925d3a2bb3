package app.coroutines

import app.state.ShelfStore
import kotlin.reflect.KClass

/*
 * The settings under the names the main screen reads them by; each is one of AppSettings' own.
 */

/** The single-profile (S) layout is on. */
val AppSettings.isSingleProfile: Boolean
    get() = isSMode

fun AppSettings.isSMode(): Boolean = isSMode

/** Start by playing the channel played last. */
val AppSettings.resumeLastChannel: Boolean
    get() = autoPlayLastChannel

fun AppSettings.isPlaybackHistoryEnabled(): Boolean = autoPlayLastChannel

/** Start the last channel full screen instead of in the preview. */
val AppSettings.startFullscreen: Boolean
    get() = goToFullScreen

fun AppSettings.isPreview(): Boolean = goToFullScreen

/** With a parental PIN set, locked categories are left out of the lists. */
fun AppSettings.isFilterEnabled(): Boolean = hasParentalPin()

val AppSettings.preferences: ShelfStore
    get() = store

/** The live player chosen in the settings; the built-in one has no package. */
val AppSettings.playerSettings: PlayerSettings
    get() = PlayerSettings(livePlayer.packageName)

class PlayerSettings(val externalPlayer: String)

fun <T : Any> ShelfStore.Preference.getObject(type: KClass<T>): T? = read(type)
