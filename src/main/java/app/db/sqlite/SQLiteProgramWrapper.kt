/*
 * Adapts a framework SQLiteProgram to the SupportSQLiteProgram interface by passing every bind
 * call, and close, straight to the wrapped delegate.
 */
package app.db.sqlite

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

open class SQLiteProgramWrapper(@JvmField val delegate: SQLiteProgram) : SupportSQLiteProgram {
    final override fun bindNull(index: Int) = delegate.bindNull(index)

    /**
     * Closing the wrapper also closes the underlying SQLiteProgram.
     */
    final override fun close() = delegate.close()

    final override fun bindString(index: Int, value: String) = delegate.bindString(index, value)

    final override fun bindDouble(index: Int, value: Double) = delegate.bindDouble(index, value)

    final override fun bindLong(index: Int, value: Long) = delegate.bindLong(index, value)

    final override fun bindBlob(index: Int, value: ByteArray) = delegate.bindBlob(index, value)
}
