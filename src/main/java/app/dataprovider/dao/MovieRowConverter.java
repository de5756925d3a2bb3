/*
 * Turns each page of cursor rows from Room's limit/offset paging source into model objects. The
 * SupportSQLiteQuery constructor yields MovieResult rows, and the RoomSQLiteQuery constructor
 * yields SearchResult rows. The paging source runs the query with LIMIT and OFFSET for every page
 * and calls convertRows on the resulting cursor, so the mode fixed at construction decides how
 * each page is mapped. Movie rows are matched by column name and tolerate missing columns; search
 * rows are read by position and need four columns in a fixed order.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.MovieResult;
import com.welbera.dataprovider.models.SearchResult;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteQuery;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.CursorUtil;

public final class MovieRowConverter extends LimitOffsetPagingSource {
    // 0 maps movie rows, any other value maps search result rows.
    public final int mode;

    /**
     * Pairs caller-built SQL with the name-based mapping of mode 0, which copes with queries that
     * return only some of the movie columns.
     */
    public MovieRowConverter(SupportSQLiteQuery query, RoomDatabase database, String[] tableNames) {
        super(query, database, tableNames);
        this.mode = 0;
    }

    /**
     * Pairs a Room-prepared statement with positional mapping, so its SELECT must list id, name,
     * icon and type in that order.
     */
    public MovieRowConverter(RoomSQLiteQuery statement, RoomDatabase database, String[] tableNames) {
        super(statement, database, tableNames);
        this.mode = 1;
    }

    @Override
    public List convertRows(Cursor cursor) {
        switch (mode) {
            case 0:
                // getColumnIndex returns -1 for a column the query did not select; every read
                // below checks for -1 instead of throwing.
                int contains = CursorUtil.getColumnIndex(cursor, "is_favorite");
                int c = CursorUtil.getColumnIndex(cursor, "status");
                int c1 = CursorUtil.getColumnIndex(cursor, "position");
                int c2 = CursorUtil.getColumnIndex(cursor, "streamId");
                int c3 = CursorUtil.getColumnIndex(cursor, "num");
                int c4 = CursorUtil.getColumnIndex(cursor, "name");
                int c5 = CursorUtil.getColumnIndex(cursor, "streamType");
                int c6 = CursorUtil.getColumnIndex(cursor, "streamIcon");
                int c7 = CursorUtil.getColumnIndex(cursor, "rating");
                int c8 = CursorUtil.getColumnIndex(cursor, "added");
                int c9 = CursorUtil.getColumnIndex(cursor, "categoryId");
                int c10 = CursorUtil.getColumnIndex(cursor, "containerExtension");
                List<Movie> list2 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // is_favorite is read as an integer flag: any nonzero value is true, and a
                    // missing column gives false.
                    boolean z = contains == -1 ? false : cursor.getInt(contains) != 0;
                    String stringExt = null;
                    // A missing or NULL status or position becomes null, which keeps "no value"
                    // apart from an empty string or 0.
                    if (c == -1 || cursor.isNull(c)) {
                        stringExt = null;
                    } else {
                        stringExt = cursor.getString(c);
                    }

                    Long longExt = null;
                    if (c1 == -1 || cursor.isNull(c1)) {
                        longExt = null;
                    } else {
                        longExt = cursor.getLong(c1);
                    }

                    // The three extra fields go through the constructor, and the Movie fields are
                    // then set one by one; any field whose column is absent keeps the value the
                    // constructor gave it.
                    Movie movieResult = new MovieResult(z, stringExt, longExt);
                    if (c2 != -1) {
                        movieResult.setStreamId(cursor.getInt(c2));
                    }

                    if (c3 != -1) {
                        movieResult.setNum(cursor.getInt(c3));
                    }

                    if (c4 != -1) {
                        movieResult.setName(cursor.isNull(c4) ? null : cursor.getString(c4));
                    }

                    if (c5 != -1) {
                        movieResult.setStreamType(cursor.isNull(c5) ? null : cursor.getString(c5));
                    }

                    if (c6 != -1) {
                        movieResult.setStreamIcon(cursor.isNull(c6) ? null : cursor.getString(c6));
                    }

                    if (c7 != -1) {
                        movieResult.setRating(cursor.isNull(c7) ? null : cursor.getString(c7));
                    }

                    if (c8 != -1) {
                        // added and categoryId are read without the NULL check that the text
                        // columns get.
                        movieResult.setAdded(cursor.getLong(c8));
                    }

                    if (c9 != -1) {
                        movieResult.setCategoryId(cursor.getInt(c9));
                    }

                    if (c10 != -1) {
                        movieResult.setContainerExtension(cursor.isNull(c10) ? null : cursor.getString(c10));
                    }

                    list2.add(movieResult);
                }

                return list2;
            default:
                List<SearchResult> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Example: the row (12, 'Alien', NULL, 'movie') becomes SearchResult('Alien',
                    // 12, null, 'movie'); the constructor takes name before id, and only icon is
                    // checked for NULL.
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String icon = cursor.isNull(2) ? null : cursor.getString(2);
                    String type = cursor.getString(3);
                    list.add(new SearchResult(name, id, icon, type));
                }
                return list;
        }
    }
}
