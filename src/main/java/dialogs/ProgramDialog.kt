package dialogs

import androidx.fragment.app.DialogFragment

/**
 * The dialog a program is picked from; the guide's click handler dismisses it once the program
 * was handed on.
 */
class ProgramDialog : DialogFragment()
