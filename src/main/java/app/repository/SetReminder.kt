/*
 * Inserts the given reminder into the reminder repository's store.
 */
package app.repository

import com.welbera.dataprovider.models.Reminder

class SetReminder(private val repository: ReminderRepository, val reminder: Reminder) {
    suspend fun execute() = repository.store.insert(reminder)
}
