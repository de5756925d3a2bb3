/*
 * Top-level forwards to helpers of this package, so content screens can call them as plain
 * functions or on a receiver. None adds logic of its own.
 */
package app.coroutines

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.BaseGridView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlin.properties.ReadOnlyProperty

/** The helpers of this package in the call forms the content screens use. */
fun isTablet(fragment: Fragment): Boolean = fragment.isTablet()

/**
 * The inner setViewWidth(this, ...) takes the view as its first argument, so it resolves to
 * another helper and not back to this extension.
 */
fun View.setViewWidth(activity: FragmentActivity, matchScreen: Boolean) =
    setViewWidth(this, activity, matchScreen)

fun FragmentActivity.applyAspectPadding(view: View) = applyAspectPadding(this, view)

fun configureRowAlignment(grid: BaseGridView, offsetPercent: Float) =
    grid.configureRowAlignment(offsetPercent)

/**
 * This and launchAndFlowWithLifecycle make the same Flow.stateInLifecycle call with the owner, so
 * the two names behave the same.
 */
fun <T> stateInLifecycle(
    flow: Flow<T>,
    scope: LifecycleCoroutineScope,
    owner: LifecycleOwner,
    action: suspend (T) -> Unit
): Job = flow.stateInLifecycle(scope, owner, action)

fun <T> launchAndFlowWithLifecycle(
    flow: Flow<T>,
    scope: LifecycleCoroutineScope,
    owner: LifecycleOwner,
    action: suspend (T) -> Unit
): Job = flow.stateInLifecycle(scope, owner, action)

/**
 * The result is whatever the activity extension returns for this url and package.
 */
fun tryOpenExternalPlayer(activity: FragmentActivity, url: String, packageName: String): Boolean =
    activity.tryOpenExternalPlayer(url, packageName)

/** The fragment's views bound from its view, as [viewBinding] does. */
fun <T : Any> Fragment.appViewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> = viewBinding(bind)
