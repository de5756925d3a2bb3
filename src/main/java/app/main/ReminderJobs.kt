package app.main

import app.repository.PlaybackSource
import com.welbera.dataprovider.models.Reminder

/** Drops the reminders whose programme has started (the DAO's clear statement). */
suspend fun PlaybackSource.deleteExpiredReminders() = store.deleteReminder()

/** The reminders still to come, which the app schedules again at each start. */
suspend fun PlaybackSource.getSchedulables(): List<Reminder> = store.getUpcoming()
