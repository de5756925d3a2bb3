/*
 * Turns an inflated add-EPG dialog view into a DialogAddEpgBinding by finding its child views by
 * ID, and throws a NullPointerException naming the resource when one is absent; the shared
 * instance is passed to the dialog's viewBinding delegate.
 */
package app.settings.epg

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.DialogAddEpgBinding
import com.welbera.androidiptv.R

class AddEpgBindingFactory : (View) -> DialogAddEpgBinding {
    override fun invoke(view: View) : DialogAddEpgBinding {
        val button : Button = ViewBindings.findChildViewById<Button>(view, R.id.button)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.button)}")
        val editText: EditText = ViewBindings.findChildViewById<EditText>(view, R.id.edit_text)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.edit_text)}")
        // The text view must be present for the lookup to succeed, even though only the button and
        // edit text go into the binding.
        ViewBindings.findChildViewById<TextView>(view, R.id.text)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.text)}")
        // The cast throws if the layout's root is not a FrameLayout.
        val root = view as FrameLayout

        return DialogAddEpgBinding(button, editText)
    }
    companion object {
        @JvmField val instance = AddEpgBindingFactory()
    }
}
