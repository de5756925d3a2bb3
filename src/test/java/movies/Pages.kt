package movies

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import java.time.Duration
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (its clock too) until [done] or a minute has passed. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** The number that a COUNT query gives on the app's database. */
fun count(sql: String): Long =
    SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("iptvdb").path, null, SQLiteDatabase.OPEN_READONLY)
        .use { it.compileStatement(sql).simpleQueryForLong() }

/** The first value of a flow collected off the main thread, the main looper running meanwhile. */
@Suppress("OPT_IN_USAGE")
fun <T> Flow<T>.firstValue(): T {
    var value: T? = null
    val job = GlobalScope.launch(Dispatchers.IO) { value = first() }
    waitFor { value != null }
    job.cancel()
    return value!!
}

/** The first page of items a list shows for this paging data. */
@Suppress("OPT_IN_USAGE")
fun <T : Any> PagingData<T>.firstPage(): List<T> {
    val presenter = object : PagingDataPresenter<T>(EmptyCoroutineContext) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
    }
    val job = GlobalScope.launch(Dispatchers.IO) { presenter.collectFrom(this@firstPage) }
    waitFor { presenter.size > 0 && presenter.loadStateFlow.value?.refresh is LoadState.NotLoading }
    job.cancel()
    return presenter.snapshot().items
}
