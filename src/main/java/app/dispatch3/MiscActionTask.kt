/*
 * Dispatches one deferred action per kind code: ready notifications, loading continuation, flag
 * setting, work scheduling, a one-time app-locale check, list selection restore and text-field
 * icon updates. target is cast to the kind's type when run. The locale branch shares state with
 * LocaleDelegate, reading its active delegates and requested locales and setting syncChecked.
 */
package app.dispatch3

import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.leanback.widget.VerticalRecyclerView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.LoadingPeriod
import app.channels.ChannelsFragment
import app.coroutines.ScrollTask
import app.locale.LocaleDelegate
import app.locale.compat.Locales
import app.locale.compat.PlatformLocales
import app.locale.storage.LocaleStore
import app.textfield.DropdownIconDelegate
import app.textfield.IconToggleDelegate
import app.work.scheduling.WorkScheduler
import java.util.concurrent.atomic.AtomicBoolean

class MiscActionTask(val kind: Int, val target: Any) : Runnable {
    constructor(source: EventSource, progress: Float) : this(0, source)

    override fun run() {
        when (kind) {
            0 -> {
                val src = target as EventSource
                with(src.state) { listeners.forEach { it.onReady(instance) } }
            }

            1 -> (target as LoadingPeriod).let { if (!it.released) it.callback.onContinueLoading(it) }
            2 -> (target as AtomicBoolean).set(true)
            3 -> WorkScheduler.runPending(target as WorkScheduler)
            // i() runs only when x is non-null and d() returns true; a null x counts as false.
            4 -> (target as de.blinkt.openvpn.core.e_2).let { if (it.x?.d() ?: false) it.i() }

            5 -> (target as Context).let { ctx ->
                if (Build.VERSION.SDK_INT >= 33) {
                    val cn = ComponentName(ctx, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    // The holder service component acts as a done marker: while it is not
                    // COMPONENT_ENABLED_STATE_ENABLED the locales are checked, and enabling it at
                    // the end with DONT_KILL_APP skips this work on later runs.
                    if (ctx.packageManager.getComponentEnabledSetting(cn) != 1) {
                        val e = if (Build.VERSION.SDK_INT >= 33) {
                            // only the first live delegate that has a context is asked for the locale service
                            var localeService: Any? = null
                            for (ref in LocaleDelegate.activeDelegates) {
                                val context = ref.get()?.context ?: continue
                                localeService = context.getSystemService("locale")
                                break
                            }
                            localeService?.let {
                                Locales(PlatformLocales(LocaleDelegate.LocaleManagerCalls.getLocales(it)))
                            } ?: Locales.empty
                        } else {
                            LocaleDelegate.requestedLocales ?: Locales.empty
                        }
                        // If the platform reports no app locales, the tags saved by LocaleStore
                        // are pushed to the locale service, so a stored choice is restored.
                        if (e.impl.isEmpty()) {
                            val sys = LocaleStore.read(ctx)
                            ctx.getSystemService("locale")?.let { LocaleDelegate.LocaleManagerCalls.setLocales(it, LocaleDelegate.LocaleListCalls.forTags(sys)) }
                        }
                        ctx.packageManager.setComponentEnabledSetting(cn, 1, 1)
                    }
                }
                // Set on every run, whatever the API level or component state.
                LocaleDelegate.syncChecked = true
            }

            6 -> (target as ChannelsFragment).let { fragment ->
                if (fragment.viewModel.selectedPosition != -1) {
                    val rv = fragment.binding.recyclerView as RecyclerView
                    if (rv is VerticalRecyclerView) rv.setSelectedPosition(fragment.viewModel.selectedPosition)
                    else rv.postDelayed(ScrollTask(fragment.viewModel.selectedPosition, 0, rv), 100L)
                }
            }

            7 -> (target as IconToggleDelegate).setIconVisible(true)
            else -> (target as DropdownIconDelegate).let { v ->
                val showing = v.textView.isPopupShowing
                v.updateDropdownState(showing)
                // The popup state is read once and used for both the update and the stored flag,
                // so the two agree.
                v.dropdownShowing = showing
            }
        }
    }
}
