package app.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.NotificationDialogBinding
import app.coroutines.setHtmlText
import app.coroutines.viewBinding
import app.settings.PushNotification
import com.welbera.androidiptv.R
import f0.F_2

/**
 * Shows a push notification, its message as scrollable HTML and its title below it.
 */
class NotificationDialog : FullScreenDialog() {

    private val binding by viewBinding(NotificationDialogBinding::bind)
    var notification: PushNotification? = null
    /**
     * Stored but never invoked in this class.
     */
    var dialogCallback: F_2? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return NotificationDialogBinding.bind(
            inflater.inflate(R.layout.notification_dialog, container, false)
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The message goes into titleView and the title into subtitleView, the reverse of what the
        // names suggest.
        binding.titleView.setHtmlText(notification?.message)
        binding.titleView.movementMethod = ScrollingMovementMethod()
        binding.subtitleView.text = notification?.title
    }
}
