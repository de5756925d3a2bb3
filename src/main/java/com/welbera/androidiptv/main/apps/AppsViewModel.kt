package com.welbera.androidiptv.main.apps

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.AppRepository
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.update.BaseViewModel
import com.welbera.api.appstore
import com.welbera.dataprovider.models.AppItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The apps screen's view model (the view-model map's "X3.c"): the panel's app store list.
 */
class AppsViewModel(
    remoteRepository: RemoteRepository,
    private val repository: AppRepository,
    favorites: FavoriteLocalSource,
    handler: CoroutineExceptionHandler
) : BaseViewModel() {

    /** The latest app list; a failed load leaves the previous one and sets the error message. */
    val apps = MutableLiveData<List<AppItem>>()

    fun loadApps() {
        viewModelScope.launch(dispatcherProvider) {
            val response = withContext(Dispatchers.IO) { repository.api.appstore() }
            if (response.status) apps.value = response.data ?: emptyList()
            else errorMessage.value = response.message
        }
    }
}
