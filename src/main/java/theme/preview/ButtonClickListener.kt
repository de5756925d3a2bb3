package theme.preview

import android.view.View

/** The theme preview's Cancel button ([kind] 0): the preview closes without choosing the theme. */
class ButtonClickListener(val kind: Int, val dialog: ThemePreviewDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
