package app.player

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repository.RemoteRepository
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * A player screen's view model as the view-model map builds it: the content repository, the
 * handler its coroutines report failures to, and its saved state. No screen asks for it by name.
 */
class PlayerViewModel(
    val remoteRepository: RemoteRepository,
    val handler: CoroutineExceptionHandler,
    val savedStateHandle: SavedStateHandle,
) : ViewModel()
