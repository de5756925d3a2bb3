package utils

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import app.coroutines.openInExternalPlayer
import app.coroutines.stateInLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** The backdrop the main screen shows behind a selected item: an image and a video. */
typealias ImageData = app.coroutines.Backdrop

/** Collects the flow while the view is started, the latest value only. */
fun <T> Flow<T>.collectWithLifecycle(scope: LifecycleCoroutineScope, owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    stateInLifecycle(scope, owner, action)

/** Hands the stream to an external player app through the launcher. */
fun launchExternalPlayer(
    launcher: ActivityResultLauncher<Intent>,
    url: String,
    packageName: String,
    className: String,
    position: Long,
    title: String,
    fromStart: Boolean
) = launcher.openInExternalPlayer(url, packageName, className, position, title, fromStart)
