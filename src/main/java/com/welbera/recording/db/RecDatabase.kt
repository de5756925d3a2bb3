/*
 * Declares the Room database that holds the Recording table and keeps one shared instance in the
 * companion. getDatabase builds that instance on the first call, and opened returns it afterwards.
 * destroyInstance drops the reference.
 */
package com.welbera.recording.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        Recording::class
    ],
    version = RecDatabase.VERSION,
    exportSchema = false
)
abstract class RecDatabase : RoomDatabase() {
    abstract fun recordingDao(): RecordingDao

    companion object {
        private var INSTANCE: RecDatabase? = null
        private val NAME = "recording.db"
        const val VERSION = 1

        /**
         * The application context is used so the cached database does not hold on to a
         * shorter-lived context. Every later call returns the same instance.
         */
        fun getDatabase(context: Context): RecDatabase {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.applicationContext, RecDatabase::class.java, NAME).build()
            }
            return INSTANCE as RecDatabase
        }

        /** The database getDatabase opened; throws while none is open. */
        fun opened(): RecDatabase = INSTANCE ?: throw IllegalStateException("The recording database is not open")

        /**
         * Only the reference is cleared, so the next getDatabase call builds a new instance.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
