package app.tasks

import androidx.lifecycle.ViewModelProvider
import app.dialog.NotificationDialog
import app.mainscreen.MainViewModel
import app.settings.PushNotification
import com.welbera.androidiptv.app.main.MainActivity

/**
 * Work posted to the main thread; [kind] selects it. Kind 2 shows a push notification
 * ([payload]) in a [NotificationDialog] over the main activity ([target]), as
 * app.dispatch2.DispatchRunnable's kind 2 does.
 */
class RunnableDispatcher(val target: Any, val kind: Int, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val fragmentManager = (target as MainActivity).supportFragmentManager
                val dialog = NotificationDialog()
                dialog.manager = fragmentManager
                dialog.notification = payload as PushNotification
                dialog.show(fragmentManager, null)
                // News from the provider: the activity's main view model tells an open chat to
                // load its messages again.
                ViewModelProvider(target)[MainViewModel::class.java].events.value = Unit
            }
        }
    }
}
