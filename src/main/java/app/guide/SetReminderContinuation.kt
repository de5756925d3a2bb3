/*
 * Saves a reminder for a programme on a channel, then schedules its alarm through the application
 * context.
 */
package app.guide

import android.app.Application
import app.coroutines.scheduleReminder
import app.repository.SetReminder
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Reminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetReminderContinuation(
    private val viewModel: GuideViewModel,
    private val channel: Channel,
    private val program: Program
) {
    suspend operator fun invoke() {
        val reminderRepository = viewModel.reminderRepository
        // The reminder takes the programme's id, text and timestamps and the channel's stream id;
        // a null channel name becomes an empty title.
        val reminder = Reminder(
            id = program.id,
            description = program.description,
            title = program.title,
            channelId = channel.streamId,
            channelTitle = channel.name ?: "",
            startTimestamp = program.startTimestamp,
            stopTimestamp = program.stopTimestamp
        )
        // Saving runs on the IO dispatcher and finishes before the alarm is scheduled, so the
        // alarm is set only if saving did not throw.
        withContext(Dispatchers.IO) {
            app.repository.SetReminder(reminderRepository, reminder).execute()
        }

        val context = viewModel.getApplication<Application>()
        // A second Reminder with the same fields is built here for scheduling, so any change to
        // the fields above must be made here too.
        Reminder(
            id = program.id,
            description = program.description,
            title = program.title,
            channelId = channel.streamId,
            channelTitle = channel.name ?: "",
            startTimestamp = program.startTimestamp,
            stopTimestamp = program.stopTimestamp
        ).scheduleReminder(
            context
        )
    }
}
