/*
 * Deletes reminders through the reminder repository's store, passing no arguments.
 */
package app.repository

class DeleteExpiredReminders(private val repository: ReminderRepository) {
    suspend fun execute() {
        repository.store.deleteReminder()
    }
}
