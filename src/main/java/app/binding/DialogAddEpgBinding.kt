package app.binding

import android.widget.Button
import android.widget.EditText

/** The add-EPG dialog's button and URL field, as AddEpgBindingFactory finds them. */
class DialogAddEpgBinding(val button: Button, val editText: EditText)
