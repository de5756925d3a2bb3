package preferences

import app.callbacks2.CallbackHandler
import app.callbacks2.DialogCallback
import app.dialog.ContextMenuDialog
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.dataprovider.models.Menu

/** The settings rows' focus: the focused row's texts in the details panel (DialogCallback kind 0). */
fun SettingsItemFocusListener(fragment: SettingsFragment) = DialogCallback(0, fragment)

/** The auto-start permission's result callback (CallbackHandler). */
typealias ResultListener = CallbackHandler

/**
 * A language picked in the menu: its code found back from the item's id (the hash of the code),
 * null for "None"; the menu is closed.
 */
class LanguageItemClickListener(
    private val callback: (String?) -> Unit,
    private val languages: Map<String, String>,
    private val dialog: ContextMenuDialog
) : (Menu) -> Unit {
    override fun invoke(menu: Menu) {
        callback(languages.keys.firstOrNull { it.hashCode() == menu.id })
        dialog.dismiss()
    }
}
