/*
 * Asks the user for report text: a button sends what was typed to onReport and then closes the
 * dialog. Set title and onReport before showing.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ButtonEditTextBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R

class ReportStreamDialog : FullScreenDialog() {

    private val binding by viewBinding(ButtonEditTextBinding::bind)

    var title: String = ""

    var onReport: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflated here; the delegated binding binds this view when first read.
        return inflater.inflate(R.layout.dialog_report_stream, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.statusText.text = title
        binding.actionButton.setOnClickListener {
            // The text is passed as typed, empty text included; the dialog closes even if onReport
            // is null.
            onReport?.invoke(binding.inputField.text.toString())
            dismissAllowingStateLoss()
        }
    }

}
