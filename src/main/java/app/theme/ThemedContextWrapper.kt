package app.theme

import android.content.Context
import android.content.ContextWrapper
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/** Wraps a context so that layouts inflated through it pass the ViewPump interceptors. */
class ThemedContextWrapper(base: Context) : ContextWrapper(ViewPumpContextWrapper.wrap(base))
