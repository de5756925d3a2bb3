package app.coroutines

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.dialog.AlertDialog

/** An alert's install button: the player's install page opened, the alert closed. */
class InstallClickListener(private val fragment: Fragment, private val url: String) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.dismiss()
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(fragment.requireContext(), "Link cannot be opened", Toast.LENGTH_SHORT).show()
        }
    }
}

/** An alert's button that only closes it. */
class DismissListener : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) = dialog.dismiss()
}
