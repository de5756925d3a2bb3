/*
 * Base activity that builds its component manager once, injects the activity when its context
 * becomes available and wraps the default view-model factory. The manager is created behind a
 * @Volatile field with a double-checked lock, so concurrent callers share one instance. onCreate
 * takes the saved-state holder from the manager only when the application is itself a component
 * manager, and onDestroy clears that holder.
 */
package app.main

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.update2.UpdateDialogActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.di.MainActivityInjector
import app.di2.ActivityComponentManager
import app.di2.EpgRowAdapter as SavedStateHandleHolder
import com.welbera.androidiptv.app.main.MainActivity
import dagger.hilt.internal.GeneratedComponentManager

abstract class InjectableActivity : UpdateDialogActivity(), GeneratedComponentManager<Any> {
    @Volatile
    var componentManager: ActivityComponentManager? = null
    val lock = Any()
    var injected = false
    var viewModelComponent: SavedStateHandleHolder? = null

    init {
        // The listener fires during onCreate, once the context is available, so injected fields
        // are set before subclasses use them.
        addOnContextAvailableListener { inject() }
    }

    final fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null)
                    componentManager = ActivityComponentManager(this)
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    protected open fun inject() {
        // The flag keeps repeated calls from injecting twice. The injector casts this to
        // MainActivity, so another subclass must override inject.
        if (!injected) {
            injected = true
            (generatedComponent() as MainActivityInjector).injectMainActivity(this as MainActivity)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val factory = super.defaultViewModelProviderFactory
        return DefaultViewModelFactories.getActivityFactory(this, factory)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            viewModelComponent = componentManager().savedStateHandleHolder
            // Give the retained holder this activity's creation extras if it has none yet
            viewModelComponent?.run {
                if (isInvalid)
                    setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelComponent?.apply {
            clear()
        }
    }
}
