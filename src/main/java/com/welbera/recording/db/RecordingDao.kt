/*
 * Room data access for Recording rows. It offers inserts, updates, deletes and status changes as
 * suspend calls, plus paged lists ordered newest startTime first.
 */
package com.welbera.recording.db

import androidx.paging.DataSource
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface RecordingDao {
    /**
     * REPLACE means an item whose id already exists overwrites that row. The returned Long is the
     * row id, and with the default id 0 a new id is generated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: Recording): Long

    @Update
    suspend fun update(item: Recording)

    @Delete
    suspend fun delete(item: Recording)

    @Query("DELETE FROM Recording WHERE id = :id")
    suspend fun delete(id: Int)

    /**
     * Returns every recording for paging.
     */
    @Query("SELECT * FROM Recording ORDER BY startTime DESC")
    fun all(): PagingSource<Int, Recording>

    /**
     * The filter is a literal string, so renaming STATUS_COMPLETED alone would leave this query
     * matching nothing new.
     */
    @Query("SELECT * FROM Recording WHERE status = 'completed' ORDER BY startTime DESC")
    fun getCompleted(): DataSource.Factory<Int, Recording>

    @Query("SELECT * FROM Recording WHERE id = :id")
    suspend fun get(id: Int): Recording

    @Query("UPDATE Recording SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Int, status: String)

    /**
     * Takes Long ids, unlike the Int ids elsewhere, so that any number of recordings can be
     * updated in one statement.
     */
    @Query("UPDATE Recording SET status = :status WHERE id IN (:id)")
    suspend fun updateStatus(vararg id: Long, status: String)
}
