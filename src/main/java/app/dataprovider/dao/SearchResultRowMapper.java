/*
 * Pages search results for a query. LimitOffsetPagingSource runs the query with LIMIT and OFFSET
 * for each page and passes the page's cursor to convertRows, which turns its rows into
 * SearchResult objects. The constructor hands the query, the database and the watched table names
 * to the base class, which invalidates the source when those tables change.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.RoomSQLiteQuery;
import com.welbera.dataprovider.models.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultRowMapper extends LimitOffsetPagingSource<SearchResult> {
    @Override
    public final List<SearchResult> convertRows(final Cursor cursor) {
        // Columns are read by fixed position rather than by name, so the query must select num,
        // cover, plot and cast as its first four columns, in that order.
        final int _cursorIndexOfNum = 0;
        final int _cursorIndexOfCover = 1;
        final int _cursorIndexOfPlot = 2;
        final int _cursorIndexOfCast = 3;
        final List<SearchResult> _result = new ArrayList<SearchResult>(cursor.getCount());
        while (cursor.moveToNext()) {
            final SearchResult _item;
            final int _tmpNum;
            _tmpNum = cursor.getInt(_cursorIndexOfNum);
            final String _tmpCover;
            _tmpCover = cursor.getString(_cursorIndexOfCover);
            final String _tmpPlot;
            // Only plot is NULL-checked, so only plot may be null in a SearchResult.
            if (cursor.isNull(_cursorIndexOfPlot)) {
                _tmpPlot = null;
            } else {
                _tmpPlot = cursor.getString(_cursorIndexOfPlot);
            }
            final String _tmpCast;
            _tmpCast = cursor.getString(_cursorIndexOfCast);
            // The constructor takes cover before num. Example: a row (5, 'a.jpg', NULL, 'x')
            // becomes SearchResult("a.jpg", 5, null, "x").
            _item = new SearchResult(_tmpCover, _tmpNum, _tmpPlot, _tmpCast);
            _result.add(_item);
        }
        return _result;
    }

    public SearchResultRowMapper(final RoomSQLiteQuery query, final RoomDatabase database, final String[] tables) {
        super(query, database, tables);
    }
}
