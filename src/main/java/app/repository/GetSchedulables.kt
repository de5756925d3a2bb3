/*
 * Returns upcoming reminders from the store; callable directly as a function.
 */
package app.repository

import com.welbera.dataprovider.models.Reminder

class GetSchedulables(private val repository: ReminderRepository) {
   suspend operator fun invoke(): List<Reminder> {
        return repository.store.getUpcoming()
    }
}
