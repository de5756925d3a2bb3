package app.coroutines

import com.welbera.dataprovider.models.Reminder

/** The reminder's programme start, read as `start` by the alarm code. */
val Reminder.start: Long
    get() = startTimestamp
