package app.main

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.update2.UpdateDialogActivity

abstract class InjectableActivity : UpdateDialogActivity(), O5.b_2<Any> {
    @Volatile
    var componentManager: L5.a_2? = null
    val lock = Any()
    var injected = false
    var viewModelComponent: L5.f_2? = null

    init {
        addOnContextAvailableListener { inject() }
    }

    /**
     * Double-checked creation: the volatile field lets most calls skip the lock, and the second
     * null check inside the lock keeps two threads from each creating a manager.
     */
    final fun componentManager(): L5.a_2 {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null)
                    componentManager = L5.a_2(this)
            }
        }
        return componentManager!!
    }

    override fun d(): Any {
        return componentManager().d()
    }

    /**
     * The injected flag makes injection run at most once, even if the context-available listener
     * fires again.
     */
    protected open fun inject() {
        if (!injected) {
            injected = true
            (d() as GeneratedComponent).injectActivity(this)
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val factory = super.getDefaultViewModelProviderFactory()
        val internalFactory = G5.a_2.g(this, K5.a_2.a_3::class.java).a()
        return K5.b_2(internalFactory.a, factory, internalFactory.b)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained view-model component is looked up only when the application itself
        // implements the same component interface.
        if (application is O5.b_2<*>) {
            val retainedManager = componentManager().q
            val owner = retainedManager.i
            val factory = L5.b_2(retainedManager.o)
            viewModelComponent = ViewModelProvider(
                owner.viewModelStore,
                factory,
                owner.defaultViewModelCreationExtras
            )[L5.c_2.b_2::class.java].c
            // Give the retained holder this activity's creation extras if it has none yet
            viewModelComponent?.run {
                if (i == null)
                    i = defaultViewModelCreationExtras
            }
        }
    }

    /**
     * Clearing the extras on destroy lets the next activity instance supply its own in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModelComponent?.apply {
            i = null
        }
    }
}
