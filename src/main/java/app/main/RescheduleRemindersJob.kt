/*
 * Deletes expired reminders on the IO dispatcher and only then loads the schedulable items. It
 * schedules each item on the main dispatcher.
 */
package app.main

import app.coroutines.scheduleReminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppViewModel.rescheduleReminders() {
    withContext(Dispatchers.IO) {
        repository.deleteExpiredReminders()
    }
    val list = withContext(Dispatchers.IO) {
        repository.getSchedulables()
    }
    list.forEach {
        withContext(Dispatchers.Main) {
            it.scheduleReminder(getApplication())
        }
    }
}
