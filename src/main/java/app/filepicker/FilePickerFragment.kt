/*
 * A picker that browses directories, starting from the saved recording path or a default one.
 * currentDir holds the directory on screen. The row callback and the button listeners change it
 * and then call refreshFiles, which lists only the entries DirectoryFilter accepts and shows the
 * path as the title. The binding is valid only once onViewCreated has run, so refreshFiles must
 * not be called earlier. The picker is closed through updateSelection.
 */
package app.filepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilePickerFragmentBinding
import app.ui.listeners.ViewClickDispatcher
import app.utils.DEFAULT_RECORDING_DIR
import by.kirich1409.viewbindingdelegate.viewBinding
import java.io.File

class FilePickerFragment : FilePickerBase() {
    /**
     * Null until onViewCreated; if it is still null, refreshFiles falls back to the saved or
     * default path.
     */
    var currentDir: File? = null
    private val adapter by lazy { FileListAdapter() }
    /**
     * Binds to the view that onCreateView returns, so it can be used only while that view exists.
     */
    private val binding by viewBinding(FilePickerFragmentBinding::bind)
    val viewModel: FilePickerViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bind = FilePickerFragmentBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appSettings = viewModel.settings
        // A blank saved path, such as an empty string or only spaces, is replaced by
        // DEFAULT_RECORDING_DIR.
        val path = if (appSettings.recPath.isBlank()) DEFAULT_RECORDING_DIR else appSettings.recPath
        currentDir = File(path)

        // Tapping a row runs FunctionDispatcher id 0, which makes the tapped file the current
        // directory and lists it again.
        adapter.itemClickListener = FunctionDispatcher(0, this)

        binding.run {
            val fileList = recyclerView as RecyclerView
            fileList.adapter = this@FilePickerFragment.adapter
            fileList.layoutManager = LinearLayoutManager(requireContext())

            selectButton.setOnClickListener(FragmentClickListener(this@FilePickerFragment, 0))
            upButton.setOnClickListener(DispatchClickListener(this@FilePickerFragment, 0))
            // ClickDispatcher id 0 makes the home button jump to the root of external storage.
            homeButton.setOnClickListener(ClickDispatcher(0, this@FilePickerFragment))
            closeButton.setOnClickListener(ActionClickListener(0, this@FilePickerFragment))

            refreshFiles()
        }
    }

    /** Lists the current directory, falling back to the saved recording path. */
    fun refreshFiles() {
        val dir = currentDir
        val path = if (dir == null) {
            val appSettings = viewModel.settings
            if (appSettings.recPath.isBlank()) DEFAULT_RECORDING_DIR else appSettings.recPath
        } else {
            dir.path
        }
        // listFiles returns null when the path is not a readable directory; that case shows an
        // empty list instead of failing.
        val files = File(path).listFiles(DirectoryFilter())
        adapter.submitList(files?.toMutableList() ?: ArrayList())
        // The title comes from currentDir, not from the fallback path, so it is empty whenever
        // currentDir is null.
        binding.titleText.text = currentDir?.path
    }

    /** Closes the picker once a folder is chosen; [isSelected] lets it close after the state is saved. */
    fun updateSelection(isSelected: Boolean, allowIgnoring: Boolean) {
        // If either flag is set, dismissAllowingStateLoss closes the picker even after the state
        // is saved. Only when both are false is plain dismiss used, and it throws
        // IllegalStateException once the state has been saved.
        if (isSelected || allowIgnoring) dismissAllowingStateLoss() else dismiss()
    }

    companion object {
        /** The delegated properties' table the listeners touch to load this class. */
        @JvmField
        val delegates: Array<kotlin.reflect.KProperty<Any>> = emptyArray()
    }
}
