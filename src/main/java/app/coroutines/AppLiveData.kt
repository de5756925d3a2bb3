package app.coroutines

import androidx.lifecycle.MutableLiveData

/** The live data the view models publish their lists through. */
typealias AppLiveData<T> = MutableLiveData<T>
