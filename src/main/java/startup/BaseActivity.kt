/*
 * Injects the start activity through a lazily built activity component. A context-available
 * listener registered at construction calls inject, which runs at most once, during
 * super.onCreate. onCreate then takes the component's view-model holder when the application is
 * itself a generated component manager, and onDestroy clears it.
 */
package startup

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.di.StartActivityInjector
import app.di2.ActivityComponentManager
import app.di2.EpgRowAdapter as SavedStateHandleHolder
import app.update2.UpdateDialogActivity
import com.welbera.androidiptv.start.StartActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The start activity's injecting base, as app.main.InjectableActivity is the main activity's: the
 * activity component fills its fields once its context is there, and its view models come from
 * the view-model map.
 */
abstract class BaseActivity : UpdateDialogActivity(), GeneratedComponentManager<Any> {
    @Volatile
    var componentManager: ActivityComponentManager? = null
    val lock = Any()
    var injected = false
    var viewModelComponent: SavedStateHandleHolder? = null

    init {
        // The listener fires inside super.onCreate, so injected fields are filled before the rest
        // of onCreate uses them.
        addOnContextAvailableListener { inject() }
    }

    fun componentManager(): ActivityComponentManager {
        // The field is volatile with double-checked locking, so concurrent first calls build a
        // single manager.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null)
                    componentManager = ActivityComponentManager(this)
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    protected open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as StartActivityInjector).injectStartActivity(this as StartActivity)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the application is not a component manager, viewModelComponent stays null and
        // onDestroy clears nothing.
        if (application is GeneratedComponentManager<*>) {
            viewModelComponent = componentManager().savedStateHandleHolder
            viewModelComponent?.run {
                // Extras are set only while the holder reports itself invalid.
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
