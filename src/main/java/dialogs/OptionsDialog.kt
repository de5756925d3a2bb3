package dialogs

import app.dialog.ContextMenuDialog
import com.welbera.dataprovider.models.Menu

/** The details screens' options menu: the app's context menu dialog under the name they use. */
typealias OptionsDialog = ContextMenuDialog

var ContextMenuDialog.titleText: String
    get() = title
    set(value) {
        title = value
    }

var ContextMenuDialog.onItemClickListener: ((Menu) -> Any?)?
    get() = onItemSelected
    set(value) {
        onItemSelected = value
    }
