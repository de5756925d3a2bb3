/*
 * Saves a history entry by inserting it through the repository's store.
 */
package app.repository

import com.welbera.dataprovider.models.History

suspend fun HistoryRepository.save(history: History) = store.insert(history)
