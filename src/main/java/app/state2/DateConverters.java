/*
 * Converts a nullable Date to a nullable epoch-millisecond Long and back. Null passes through
 * unchanged in both directions, so an absent timestamp stays absent rather than becoming zero.
 */
package app.state2;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public final class DateConverters {
    @Nullable
    public static Long toEpochMillis(@Nullable Date date) {
        if (date != null) {
            return Long.valueOf(date.getTime());
        }
        return null;
    }

    @Nullable
    public static Date toDate(@Nullable Long timestamp) {
        if (timestamp != null) {
            return new Date(timestamp.longValue());
        }
        return null;
    }
}
