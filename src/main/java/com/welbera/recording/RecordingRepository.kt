/*
 * Wraps the recordings DAO and the recording files on disk behind simple and coroutine calls. The
 * DAO comes lazily from RecDatabase. Paging sources are passed straight through. delete and get
 * switch to the IO dispatcher before touching disk or database.
 */
package com.welbera.recording

import android.content.Context

import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import com.welbera.recording.db.RecordingDao

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import androidx.paging.DataSource
import androidx.paging.PagingSource

import java.io.File

/**
 * Encapsulated IO operations for recording management.
 *
 * @property context Context used to open the recording database
 */
class RecordingRepository(private val context: Context) {

    private val dao: RecordingDao by lazy { RecDatabase.getDatabase(context).recordingDao() }

    companion object {
        /** The repository's recordings table, opened on first use. */
        @JvmStatic
        fun daoOf(repository: RecordingRepository): RecordingDao = repository.dao
    }

    fun all(): PagingSource<Int, Recording> {
        return dao.all()
    }

    fun allCompleted(): DataSource.Factory<Int, Recording> {
        return dao.getCompleted()
    }

    suspend fun delete(recording: Recording) {
        withContext(Dispatchers.IO) {
            // The file goes first and its delete result is ignored, so the row is removed whether
            // or not the file could be.
            File(recording.path).apply {
                if (exists())
                    delete()
            }
            dao.delete(recording)
        }
    }

    suspend fun get(id: Int): Recording? = withContext(Dispatchers.IO) {
        // Any exception from the query is printed and returned as null.
        try {
            dao.get(id)
        } catch (e: Exception) { e.printStackTrace();null }
    }
}
