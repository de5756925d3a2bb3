package app.callbacks

import app.repository.AppRepository
import app.state.ShelfStore
import com.welbera.androidiptv.main.settings.SettingsViewModel

/*
 * The names the auto-start result (CallbackAdapter) writes "auto_start" through: the settings
 * view model's repository, its account settings' store, and a key's entry there. The value then
 * reads back as AppSettings.autoStart.
 */

fun SettingsViewModel.repository(): AppRepository = repository

val AppRepository.authentication: ShelfStore
    get() = settings.store

fun ShelfStore.preference(key: String): ShelfStore.Preference = get(key)
