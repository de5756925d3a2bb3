/*
 * Downloads and stores programme guide entries. It first points the EPG settings at a source URL
 * and gets a fetcher, then deletes stored programmes older than two days. Next it streams parsed
 * Program items into the database inside one dao transaction, in batches, and reports the running
 * item count after each item. Timing and totals are logged at the end.
 */
package app.repository

import app.state2.logTagged
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import org.joda.time.DateTime

internal class SyncProgramsContinuation(
    private val playlistUrl: String,
    private val repository: SyncRepository,
    private val onProgress: (Int) -> Unit
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // A non-empty playlistUrl is used as given, minus a trailing slash. Otherwise the URL is
        // built from the decrypted base URL plus xmltv.php and the stored username and password,
        // with empty strings when no user is stored.
        val parser = if (playlistUrl.isNotEmpty()) {
            repository.epgSettings.url = playlistUrl.removeSuffix("/")
            repository.epgSettings.newFetcher()
        } else {
            val baseUrl = repository.xApiHolder.xApi.decryptUrl(repository.xApiHolder.cachedString).removeSuffix("/")
            repository.epgSettings.url = "$baseUrl/xmltv.php?username=${repository.settings.user?.username ?: ""}&password=${repository.settings.user?.password ?: ""}".removeSuffix("/")
            repository.epgSettings.newFetcher()
        }
        var count = 0
        val startTime = System.currentTimeMillis()
        val programDao = repository.database.getProgramDao()
        // The cutoff is two days before now, and this delete runs before and outside the insert
        // transaction.
        programDao.deleteProgramsBefore(DateTime.now().minusDays(2).millis)
        repository.database.getProgramDao().runInTransaction { dao ->
            val buffer = ArrayList<Program>()
            parser.parse(coroutineScope).consumeEach {
                buffer.add(it)
                // The buffer is cleared after every flush, so this fires each time it reaches
                // 5000. For example, 12,345 items give two mid-stream inserts of 5000, and the
                // remaining 2,345 are saved after the loop.
                if (buffer.size % 5000 == 0) {
                    dao.insertAll(buffer)
                    buffer.clear()
                }
                count++
                onProgress.invoke(count)
            }
            // Save the last, partially filled batch
            if (buffer.isNotEmpty()) {
                dao.insertAll(buffer)
                buffer.clear()
            }
            dao.logTagged("Took ${(System.currentTimeMillis() - startTime) / 1000} seconds to parse and save $count Program items")
            dao.logTagged("Total Items in Database ${repository.database.getProgramDao().getProgramsByQuery()}")
        }
    }
}
