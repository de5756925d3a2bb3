/*
 * Signs in, then polls the app's iptvdb file once per idle step, for up to 30 turns, until both
 * the Channel table and the Program table hold rows.
 */
package com.welbera.androidiptv.workmanager

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Device

@RunWith(RobolectricTestRunner::class)
class SignInSyncTest {
    @Test
    fun aSignedInAppSyncsThePlaylistAndTheGuideIntoItsDatabase() {
        val device = Device().launch().signIn()
        val file = RuntimeEnvironment.getApplication().getDatabasePath("iptvdb")
        var channels = 0L
        var programmes = 0L
        for (second in 1..30) {
            device.idle(1)
            // The database file may not exist yet right after sign-in, so that turn is skipped
            // instead of opening the file.
            if (!file.exists()) continue
            // Each turn opens the file read-only and closes it again through use before the counts
            // are checked.
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use {
                channels = it.compileStatement("SELECT COUNT(*) FROM Channel").simpleQueryForLong()
                programmes = it.compileStatement("SELECT COUNT(*) FROM Program").simpleQueryForLong()
            }
            if (channels > 0 && programmes > 0) break
        }
        assertTrue("channels $channels, programmes $programmes", channels > 0 && programmes > 0)
    }
}
