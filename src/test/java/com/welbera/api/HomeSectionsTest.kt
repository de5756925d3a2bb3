/*
 * Starts the standin server before each test. The test then reads the home sections, and the items
 * of one section, through AppApiHolder, checking the titles, the predefined kind of the second
 * section and the items' types and references.
 */
package com.welbera.api

import app.api.AppApiHolder
import com.welbera.dataprovider.models.Section
import com.welbera.dataprovider.models.SectionItem
import dev.cydalor.api.NativeAppApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class HomeSectionsTest {

    @Before
    fun startStandin() {
        StandinServer.start()
    }

    @Test
    fun homeSectionsAndTheItemsOfOneAreReadFromThePanel() = runBlocking {
        val api = AppApiHolder(NativeAppApi(0), Mutex())

        // data!! fails the test if the call returned no data.
        val sections = api.sections("1234").data!!
        assertEquals(listOf("Featured", "News", "Recently added films", "Apps and themes", "Drama"), sections.map { it.title })
        assertEquals(Section.Predefined.LIVE_CATEGORY, sections[1].predefined)

        // Items are read for the first section, Featured, by its id.
        val items = api.sectionDetails(sections[0].id).data!!
        assertEquals(listOf(SectionItem.TYPE_LIVE, SectionItem.TYPE_MOVIE, SectionItem.TYPE_SERIES), items.map { it.type })
        assertEquals(201, items[1].reference)
    }
}
