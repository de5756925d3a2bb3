/*
 * Dialog that takes an EPG URL, checks it through AddEpgViewModel and, when the check passes, adds
 * it to the activity-scoped MainViewModel. The edit text starts with the view model's stored
 * value. A button click launches a coroutine on the fragment's lifecycle scope. That coroutine
 * validates the URL, logs the outcome and shows a toast, and it dismisses the dialog only when the
 * URL is valid.
 */
package app.settings.epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.coroutines.viewBinding
import app.mainscreen.MainViewModel
import app.state2.logTagged
import com.welbera.androidiptv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddEpgDialog : BaseDialogFragment() {

    private val epgViewModel: AddEpgViewModel by viewModels()
    /**
     * Scoped to the activity, so the source is added to the same view model instance that other
     * screens of that activity share.
     */
    private val epgSourceViewModel: MainViewModel by viewModels({ requireActivity() })
    private val binding by viewBinding(AddEpgBindingFactory.instance)

    /** The owner the EPG source view model is scoped to. */
    fun getResult() = requireActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? =
        inflater.inflate(R.layout.dialog_add_epg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.editText.setText(epgViewModel.defaultName)
        binding.button.setOnClickListener {
            // The text is read when the button is tapped, before the coroutine starts, so later
            // edits do not affect this check.
            val input = binding.editText.text.toString()
            lifecycleScope.launch { submitEpg(this, input) }
        }
        
    }
    /**
     * The scope is only used for tagged logging; requireContext and dismiss expect the fragment to
     * still be attached when the suspended check returns.
     */
    private suspend fun submitEpg(scope: CoroutineScope, url: String) {
        if (epgViewModel.checkEpgValidity(url)) {
            scope.logTagged("onViewCreated: URL is valid")
            epgSourceViewModel.addSource(url)
            Toast.makeText(requireContext(), "New EPG source added", Toast.LENGTH_SHORT).show()
            dismiss()
        } else {
            scope.logTagged("onViewCreated: URL is invalid")
            Toast.makeText(requireContext(), "Invalid EPG URL", Toast.LENGTH_SHORT).show()
        }
    }

    /** Checks [url] and adds it as an EPG source, closing the dialog when it is valid. */
    suspend fun addEpg(url: String) = submitEpg(lifecycleScope, url)
}
