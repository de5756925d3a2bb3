/*
 * Gives the seasons screen a navigation view model that also holds the remote repository and the
 * exception handler its loading coroutines use.
 */
package app.hilt.fragment

import androidx.lifecycle.SavedStateHandle
import app.repository.RemoteRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import navigation.NavigationViewModel

class SeasonsNavigationViewModel @Inject constructor(
    val repository: RemoteRepository,
    val handler: CoroutineExceptionHandler,
    savedStateHandle: SavedStateHandle,
) : NavigationViewModel(savedStateHandle)
