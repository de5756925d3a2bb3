package app.player2

import app.repository.save
import com.welbera.dataprovider.models.History
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coroutine body that saves [history] through the view model's repository on the IO dispatcher. */
class SaveHistoryJob(
    val owner: BaseViewModel,
    val history: History,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a repository nothing is saved and the job ends at once.
        val media = owner.media ?: return
        // The save runs on the IO dispatcher so the calling context is not blocked.
        withContext(Dispatchers.IO) { media.save(history) }
    }
}
