/*
 * Starts the signed-in app a second time and checks what its background work does. A unique
 * ConfigWorker job is enqueued, and the guide is fetched again, so changed programme titles reach
 * the Program table.
 */
package com.welbera.androidiptv.workmanager

import androidx.work.WorkManager
import com.welbera.androidiptv.main.screens.database
import com.welbera.androidiptv.main.screens.until
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device

/** What a start of the signed-in app puts in the background: the configuration and the guide. */
@RunWith(RobolectricTestRunner::class)
class StartSyncTest {
    /**
     * Counts the Program rows with exactly this title through the app's Room helper; use closes
     * the cursor.
     */
    private fun Device.programmes(title: String): Int =
        database().openHelper.readableDatabase.query("SELECT COUNT(*) FROM Program WHERE title = ?", arrayOf(title))
            .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun aStartOfTheSignedInAppFetchesTheConfigurationAgain() {
        Device().launch().signIn()
        val device = Device().launch()
        // Unique work is keyed by the worker's class name, and a size of 1 means a single job
        // under that name.
        val work = WorkManager.getInstance(device.activities.last()).getWorkInfosForUniqueWork(ConfigWorker::class.java.name).get()
        assertEquals(1, work.size)
    }

    @Test
    fun aNewStartOfTheMainScreenShowsTheGuidesNewProgrammes() {
        val first = Device().launch().signIn()
        first.until { programmes("Morning Headlines") > 0 }
        val data = Files.createTempDirectory("standin").toFile()
        // The data is copied before the edit, so the files under stubs/host/data stay as they are.
        // The property is cleared and the copy deleted in finally.
        File("stubs/host/data").copyRecursively(data, overwrite = true)
        File(data, "content/epg.json").apply { writeText(readText().replace("Morning Headlines", "Breakfast News")) }
        System.setProperty("standin.data", data.path)
        try {
            val device = Device().launch()
            device.until { programmes("Breakfast News") > 0 }
            assertTrue(device.programmes("Breakfast News") > 0)
        } finally { System.clearProperty("standin.data"); data.deleteRecursively() }
    }
}
