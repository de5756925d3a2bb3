/*
 * Declares the Room database as an abstract class with one abstract accessor per DAO, covering
 * search, catchup updates, categories, channels, favorites, history, movies and their status,
 * programs, reminders, series and their status. Callers fetch a DAO here and run their queries
 * through it, so adding a table means adding its accessor here.
 */
package com.welbera.dataprovider.local

import androidx.room.RoomDatabase
import app.dataprovider.dao.CatchupUpdatedDao
import app.dataprovider.dao.CategoryDao
import app.dataprovider.dao.ChannelDao
import app.dataprovider.dao.FavoriteDao
import app.dataprovider.dao.HistoryDao
import app.dataprovider.dao.MovieDao
import app.dataprovider.dao.MovieStatusDao
import app.dataprovider.dao.ProgramDao
import app.dataprovider.dao.ReminderDao
import app.dataprovider.dao.SearchDao
import app.dataprovider.dao.SeriesDao
import app.dataprovider.dao.SeriesStatusDao

abstract class DPDatabase : RoomDatabase() {

    /**
     * The accessor named getAppDao returns the SearchDao, so search queries are reached through
     * this method.
     */
    abstract fun getAppDao(): SearchDao
    abstract fun getCatchupUpdatedDao(): CatchupUpdatedDao
    abstract fun getCategoryDao(): CategoryDao
    abstract fun getChannelDao(): ChannelDao
    abstract fun getFavoriteDao(): FavoriteDao
    abstract fun getHistoryDao(): HistoryDao
    abstract fun getMovieDao(): MovieDao
    abstract fun getMovieStatusDao(): MovieStatusDao
    abstract fun getProgramDao(): ProgramDao
    abstract fun getReminderDao(): ReminderDao
    abstract fun getSeriesDao(): SeriesDao
    abstract fun getSeriesStatusDao(): SeriesStatusDao
}
