/*
 * Shows one message's text, read as HTML, in a full-screen dialog. The text view scrolls when the
 * text is taller than the view. Set message before the view is created, because it is read only
 * once, in onViewCreated.
 */
package app.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FrameTextBinding
import app.coroutines.setHtmlText
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Message

class MessageDialog : FullScreenDialog() {

    private val binding by viewBinding(FrameTextBinding::bind)

    var message: Message? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameTextBinding.bind(
            inflater.inflate(R.layout.dialog_complete_message, container, false)
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.messageText.setHtmlText(message?.message)
        // Without a movement method the text view would clip long text instead of scrolling it.
        binding.messageText.movementMethod = ScrollingMovementMethod()
    }

}
