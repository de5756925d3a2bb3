package app.password

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * The show / hide toggle of a password field: MultiActionClickListener switches [editText]'s
 * transformation, then refreshState marks [toggle] selected while the password shows.
 */
class PasswordVisibilityController(
    @JvmField var editText: android.widget.EditText?,
    private val toggle: View?
) {
    fun refreshState() {
        toggle?.isSelected = editText != null && editText?.transformationMethod !is PasswordTransformationMethod
    }
}
