package com.welbera.androidiptv.main.settings

import app.coroutines.AppSettings
import app.settings.TimeFormat
import com.welbera.dataprovider.models.PlayerItem

/*
 * The settings as the settings screen reads them: each getter stands for the AppSettings value of
 * the same key.
 */

fun AppSettings.getTimeFormat(): TimeFormat = timeFormat

/** "auto_start", written by the overlay-permission result and the Auto Start row. */
fun AppSettings.getAutoStartConfig(): Boolean = autoStart

fun AppSettings.getAutoPlayLastChannel(): Boolean = autoPlayLastChannel

/** The EPG source added in the settings ("add_epg"); empty when none. */
fun AppSettings.getEpgSources(): String = addEpg

fun AppSettings.getLivePlayer(): PlayerItem = livePlayer

fun AppSettings.getMoviePlayer(): PlayerItem = moviePlayer

fun AppSettings.getSeriesPlayer(): PlayerItem = seriesPlayer

fun AppSettings.getCatchupPlayer(): PlayerItem = catchupPlayer

fun AppSettings.getRecordingPlayer(): PlayerItem = recordingPlayer

fun AppSettings.getSubtitleLanguage(): String = defaultSubtitle

fun AppSettings.getParentalControlPin(): String = parentalPin

/** The recording folder ("rec_path"). */
fun AppSettings.getDownloadSource(): String = recPath

/** Any stored setting by its key, or null. */
inline fun <reified T> AppSettings.get(key: String): T? = store.get(key).get<T>()
