/*
 * Shows a push notification in a full-screen dialog: its message as scrollable HTML, and its title
 * below. When the dialog closes, it hands the topic, title and message to dialogCallback under
 * REQUEST_KEY. Set notification and dialogCallback before showing, because the view reads
 * notification once and dismissal reads both.
 */
package app.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FrameTitlesBinding
import app.coroutines.setHtmlText
import app.settings.PushNotification
import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R

class NotificationDialog : FullScreenDialog() {

    private val binding by viewBinding(FrameTitlesBinding::bind)
    var notification: PushNotification? = null

    /** Where the dialog is shown. */
    var manager: FragmentManager? = null

    /**
     * Told when the dialog is closed, with the notification's topic, title and message.
     */
    var dialogCallback: FragmentResultListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameTitlesBinding.bind(
            inflater.inflate(R.layout.notification_dialog, container, false)
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The message goes into titleView and the title into subtitleView.
        binding.titleView.setHtmlText(notification?.message)
        binding.titleView.movementMethod = ScrollingMovementMethod()
        binding.subtitleView.text = notification?.title
    }

    /**
     * Runs on every kind of dismissal, back press included. The listener is called directly rather
     * than through a FragmentManager, so only the listener set on this instance gets the result.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With no notification, all three values in the bundle are null.
        dialogCallback?.onFragmentResult(REQUEST_KEY, bundleOf(
            "topic" to notification?.topic, "title" to notification?.title, "message" to notification?.message
        ))
    }

    companion object {
        /**
         * Passed as the request key so a listener shared by several dialogs can tell this result
         * apart.
         */
        const val REQUEST_KEY = "notification"
    }
}
