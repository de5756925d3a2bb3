package app.dataprovider.dao;

import com.welbera.dataprovider.models.Reminder;

import app.repository.DeleteExpiredReminders;
import app.repository.GetSchedulables;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReminderDao extends BaseDao<Reminder> {
    /**
     * Returns reminders that have not started yet, through the continuation.
     */
    @Nullable
    public abstract Object getUpcoming(@NotNull GetSchedulables continuation);

    @Nullable
    public abstract Object deleteReminder(@NotNull DeleteExpiredReminders continuation);
}
