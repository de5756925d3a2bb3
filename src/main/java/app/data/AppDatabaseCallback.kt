package app.data

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.state2.DataStore

/**
 * Callback of the "iptvdb" database. The database is built with fallbackToDestructiveMigration, so
 * an upgrade without a migration drops every table; the stored update and sync times are cleared
 * with it, and the next sync fetches the playlist, guide, favourites and watch status again.
 */
class AppDatabaseCallback(private val settings: DataStore) : RoomDatabase.Callback() {
    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
        settings.deleteShelves()
    }
}
