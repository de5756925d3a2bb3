package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.binding.FrameButtonsBinding
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Set the public fields before show(). They are read once in onViewCreated, so later changes other
 * than updateMessage do not appear on screen.
 */
class AlertDialog : FullScreenDialog() {

    var manager: FragmentManager? = null
    var title: String = ""
    var message: String = ""
    var positiveListener: ((DialogInterface, Int) -> Unit)? = null
    var positiveText: String = ""
    var negativeListener: ((DialogInterface, Int) -> Unit)? = null
    var negativeText: String = ""
    var neutralListener: ((DialogInterface, Int) -> Unit)? = null
    var neutralText: String = ""

    private val binding: FrameButtonsBinding by viewBinding(FrameButtonsBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameButtonsBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            titleView.text = title
            textView.text = message

            firstButton.apply {
                // An empty label hides the button, so the dialog shows one, two or three buttons.
                if (positiveText.isEmpty()) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = positiveText
                    // Buttons pass 0, 1 or 2 to tell listeners which was pressed; they do not
                    // dismiss the dialog themselves.
                    setOnClickListener { positiveListener?.invoke(requireDialog(), 0) }
                }
            }

            secondButton.apply {
                if (negativeText.isEmpty()) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = negativeText
                    setOnClickListener { negativeListener?.invoke(requireDialog(), 1) }
                }
            }

            thirdButton.apply {
                if (neutralText.isEmpty()) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = neutralText
                    setOnClickListener { neutralListener?.invoke(requireDialog(), 2) }
                }
            }
        }
    }

    /**
     * The message is stored even when there is no view; the binding access then throws and is
     * caught, and the stored text is shown when the view is next created.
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
     * Throws IllegalStateException unless manager was set; shows with no tag.
     */
    fun show() {
        val manager =
            this.manager ?: throw IllegalStateException("No FragmentManager Provided")
        show(manager, null)
    }

}
