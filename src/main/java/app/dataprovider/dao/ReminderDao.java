/*
 * Adds two suspending reminder operations to the base inserts: one resolves to a list of
 * reminders, and the other completes with Unit. Both deliver through the continuation.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.Reminder;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReminderDao extends BaseDao<Reminder> implements SuspendingReminderDao {
    @Nullable
    public abstract Object getUpcoming(@NotNull Continuation<? super List<Reminder>> continuation);

    @Nullable
    public abstract Object deleteReminder(@NotNull Continuation<? super Unit> continuation);
}
