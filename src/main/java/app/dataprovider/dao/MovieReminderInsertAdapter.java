/*
 * Supplies Room's insertion adapter with SQL and binding for either Movie or Reminder rows, fixed
 * by the mode passed to the constructor. Both statements use INSERT OR REPLACE, so inserting an
 * existing key overwrites the stored row. bind casts its value to the type the mode implies. An
 * adapter built for movies therefore throws ClassCastException when handed a Reminder, and any
 * nonzero mode throws when handed a Movie.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.Reminder;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class MovieReminderInsertAdapter extends EntityInsertionAdapter {
    // 0 inserts movies, any other value inserts reminders.
    public final int mode;

    public MovieReminderInsertAdapter(RoomDatabase database, int i) {
        super(database);
        this.mode = i;
    }

    @Override
    public String createQuery() {
        switch (this.mode) {
            case 0:
                return "INSERT OR REPLACE INTO `Movie` (`streamId`,`num`,`name`,`streamType`,`streamIcon`,`rating`,`added`,`categoryId`,`containerExtension`) VALUES (?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `Reminder` (`id`,`title`,`description`,`channelId`,`channelTitle`,`startTimestamp`,`stopTimestamp`) VALUES (?,?,?,?,?,?,?)";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object value) {
        switch (this.mode) {
            case 0:
                Movie movie = (Movie) value;
                // Positions follow createQuery's column order; each nullable text column is
                // checked one by one and bound as SQL NULL when absent.
                stmt.bindLong(1, movie.getStreamId());
                stmt.bindLong(2, movie.getNum());
                if (movie.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, movie.getName());
                }
                if (movie.getStreamType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, movie.getStreamType());
                }
                if (movie.getStreamIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, movie.getStreamIcon());
                }
                if (movie.getRating() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, movie.getRating());
                }
                stmt.bindLong(7, movie.getAdded());
                stmt.bindLong(8, movie.getCategoryId());
                if (movie.getContainerExtension() == null) {
                    stmt.bindNull(9);
                    // Both branches return, ending bind so control never falls through into the
                    // reminder case.
                    return;
                } else {
                    stmt.bindString(9, movie.getContainerExtension());
                    return;
                }
            default:
                Reminder reminder = (Reminder) value;
                stmt.bindLong(1, reminder.getId());
                if (reminder.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, reminder.getTitle());
                }
                // description and channelTitle go to bindString with no null check, unlike title.
                stmt.bindString(3, reminder.getDescription());
                // channelId is bound as an integer here, while the Program update binds its
                // channelId as text.
                stmt.bindLong(4, reminder.getChannelId());
                stmt.bindString(5, reminder.getChannelTitle());
                stmt.bindLong(6, reminder.getStartTimestamp());
                stmt.bindLong(7, reminder.getStopTimestamp());
                return;
        }
    }
}
