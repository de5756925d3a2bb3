/*
 * Builds HomeViewModel directly over a SignedInDevice's APIs, database and settings, with no
 * screen. The tests check what the view model exposes: the sections in sectionState, a clicked
 * movie in movieResults, and a clicked app in appItems and apps. waitFor polls until the
 * asynchronous loads land, and the database is closed after each test.
 */
package com.welbera.androidiptv.main.home

import androidx.paging.PagingData
import app.repository.AppRepository
import app.repository.ChannelRepository
import app.repository.ContentSource
import app.repository.FavoriteLocalSource
import app.repository.MovieRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import com.welbera.dataprovider.models.SectionItem
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import movies.SignedInDevice
import movies.firstPage
import movies.firstValue
import movies.waitFor
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own device and database.
     */
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    /** Built as AppComponentImpl builds it. */
    private fun viewModel() = with(device) {
        HomeViewModel(
            AppRepository(appApi, xApi, settings, db, File(app.filesDir, "themes")),
            remote(),
            MovieRepository(settings, AuthInterceptor(), db.getMovieDao()),
            FavoriteLocalSource(db.getFavoriteDao()),
            SeriesRepository(settings, AuthInterceptor(), db.getSeriesDao()),
            ChannelRepository(db.getChannelDao(), db.getProgramDao()),
            SourcePair(db.getMovieStatusDao(), db.getSeriesStatusDao()),
            CoroutineExceptionHandler { _, _ -> }
        ).apply {
            // These four are set after construction and are new objects, separate from those
            // passed to the constructor.
            remoteRepository = remote()
            favoriteSource = FavoriteLocalSource(db.getFavoriteDao())
            contentSource = ContentSource(db.getHistoryDao())
            dataStore = settings
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun homeShowsThePanelsEnabledSectionsAndAClickedItemOpensItsMovie() {
        val home = viewModel()
        // The panel's sections arrive asynchronously, so the test waits for all four.
        waitFor { home.sectionState.value.size == 4 }

        // Each pair is a section's title and its height. Only the films row has -1.
        assertEquals(
            listOf("Featured" to 0, "News" to 0, "Recently added films" to -1, "Apps and themes" to 0),
            home.sectionState.value.map { it.section.title to it.height }
        )
        // items is a flow of PagingData. firstValue takes its first emission and firstPage that
        // page's items; the cast is needed because the list is untyped.
        val featured = (home.sectionState.value[0].items.firstValue() as PagingData<Any>).firstPage()
        assertEquals(listOf("News One", "The Long Road", "Harbor Town"), featured.map { (it as SectionItem).title })

        // A movie item is identified by its reference, 201, which loads as The Long Road.
        home.onItemClicked(SectionItem().apply { type = SectionItem.TYPE_MOVIE; reference = 201 })
        waitFor { home.movieResults.value != null }
        assertEquals("The Long Road", home.movieResults.value!!.name)
    }

    @Test
    fun anAppItemIsFetchedFromThePanelOnceAndThenKept() {
        val home = viewModel()
        home.onItemClicked(SectionItem().apply { type = SectionItem.TYPE_APP; reference = 1 })
        waitFor { home.appItems.value != null }

        assertEquals("TV Guide", home.appItems.value!!.name)
        // apps is keyed by reference, so a single key of 1 shows that the fetched item was kept.
        assertEquals(setOf(1), home.apps.keys)
    }
}
