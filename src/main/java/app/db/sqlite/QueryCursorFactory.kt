/*
 * Acts as an SQLiteDatabase cursor factory that binds the held SupportSQLiteQuery's arguments onto
 * each compiled query before it builds the cursor.
 */
package app.db.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

class QueryCursorFactory(@JvmField val query: SupportSQLiteQuery) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        // Arguments must be bound before the cursor is created, and the non-null assertion throws
        // if the framework passes no query.
        this.query.bindTo(SQLiteProgramWrapper(query!!))
        return SQLiteCursor(masterQuery, editTable, query)
    }
}
