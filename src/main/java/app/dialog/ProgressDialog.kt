package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FrameProgressTextBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R

/**
 * Full-screen progress view with a text line.
 */
class ProgressDialog : FullScreenDialog() {
    /** The binding's delegate, which the update screen's factory reads the binding through. */
    @JvmField
    val bindingDelegate = viewBinding<ProgressDialog, FrameProgressTextBinding>(FrameProgressTextBinding::bind)
    private val binding by bindingDelegate

    /**
     * Read only in onViewCreated; set it before showing the dialog, since later changes are not
     * displayed.
     */
    @JvmField
    var message: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameProgressTextBinding.bind(
            inflater.inflate(R.layout.progress_dialog, container, false)
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.textView.text = message
    }

    companion object {
        /** The delegated binding property, as the update screen's factory reads it. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any>> = arrayOf(ProgressDialog::binding)
    }
}
