/*
 * Full-screen alert configured by setting its public properties before it is shown: a title, three
 * message texts and up to three buttons, each with a label and an action. onViewCreated copies
 * these values into the views once. Any button whose label is empty is hidden, and the others run
 * their action with this dialog and then dismiss it. Later changes reach the screen only for the
 * message, through updateMessage. show() needs manager to be set first.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.binding.FrameButtonsBinding
import by.kirich1409.viewbindingdelegate.viewBinding

class AlertDialog : FullScreenDialog() {

    var manager: FragmentManager? = null
    var title: String = ""
    var message: String = ""
    var subMessage: String = ""
    var positiveAction: ((AlertDialog) -> Unit)? = null
    var positiveText: String = ""
    var negativeAction: ((AlertDialog) -> Unit)? = null
    var negativeText: String = ""
    var navigationAction: ((AlertDialog) -> Unit)? = null
    var navigationText: String = ""
    /** The neutral button's listener in the dialog-interface form: the dialog and the button (2). */
    var neutralListener: ((android.app.Dialog?, Int) -> Unit)? = null

    /**
     * Binds to the root that onCreateView inflates, so it can only be read once the view exists.
     */
    private val binding: FrameButtonsBinding by viewBinding(FrameButtonsBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned root to the container
        // itself.
        return FrameButtonsBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            titleView.text = title
            textView.text = message
            subtitleText.text = subMessage

            firstButton.apply {
                // An empty label is the only way to hide a button; a null action with a label
                // still shows a button that just dismisses.
                if (positiveText.isEmpty()) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = positiveText
                    // Each button runs its action with this dialog, then dismisses it.
                    setOnClickListener { positiveAction?.invoke(this@AlertDialog); dismiss() }
                }
            }

            secondButton.apply {
                if (negativeText.isEmpty()) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = negativeText
                    setOnClickListener { negativeAction?.invoke(this@AlertDialog); dismiss() }
                }
            }

            thirdButton.apply {
                if (navigationText.isEmpty()) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = navigationText
                    setOnClickListener { navigationAction?.invoke(this@AlertDialog); dismiss() }
                }
            }
        }
    }

    /**
     * Stores the text first, so a view created later also shows it, then updates the live view. If
     * reading the binding throws, for example before the view exists, the error is printed and
     * only the stored value changes.
     */
    fun updateMessage(message: String) {
        try {
            this.message = message
            binding.textView.text = this.message
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Throws IllegalStateException when manager is null; otherwise shows through that manager with
     * a null tag.
     */
    fun show() {
        val manager =
            this.manager ?: throw IllegalStateException("No FragmentManager Provided")
        show(manager, null)
    }

}
