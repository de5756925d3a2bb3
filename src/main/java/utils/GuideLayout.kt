package utils

import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Moves guideline [guidelineId] of [layout] to [percent] of its width, animated unless [immediate].
 * [onApply] adds its own changes to the set for [visible] first; [onEnd] runs once it is in place.
 */
fun animateConstraint(
    layout: ConstraintLayout,
    guidelineId: Int,
    visible: Boolean,
    immediate: Boolean,
    percent: Float,
    onApply: (ConstraintSet, Boolean) -> Unit,
    onEnd: () -> Any?
) {
    val set = ConstraintSet()
    set.clone(layout)
    set.setGuidelinePercent(guidelineId, percent)
    onApply(set, visible)
    if (immediate) {
        set.applyTo(layout)
        onEnd()
        return
    }
    val transition = AutoTransition()
    transition.addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
            onEnd()
        }
        override fun onTransitionStart(transition: Transition) {}
        override fun onTransitionCancel(transition: Transition) {}
        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
    })
    TransitionManager.beginDelayedTransition(layout, transition)
    set.applyTo(layout)
}

/** A full-screen guide keeps the screen on while it is shown. */
fun applyScreenSettings(activity: FragmentActivity) {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/** Collects the flow in [scope], each value in turn. */
fun <T> Flow<T>.launchCollect(scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launch { this@launchCollect.collect { action(it) } }
