/*
 * Shows a theme preview in a full-screen dialog. The view is inflated, the view pager gets its
 * adapter and both buttons get listeners; once the lifecycle is started, the theme manifest is
 * read on the IO dispatcher. Its name fills the title, and its preview image names, resolved
 * inside the theme folder, go to the adapter. The second button's listener passes the loaded
 * manifest to the settings callback.
 */
package theme.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.binding.ThemePreviewDialogBinding
import app.ui.callbacks.ValueSupplier
import app.callbacks2.SettingsMenuCallback
import app.callbacks3.PlayerActionHandler
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dialog.FullScreenDialog
import app.state2.ReadManifestAction
import app.ui.hilt.SwitchSupplier
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.adapter.PreviewAdapter

class ThemePreviewDialog(appTheme: AppTheme) : FullScreenDialog() {

    @JvmField
    var presenter: PlayerActionHandler? = null
    val appTheme: AppTheme = appTheme
    var callback: SettingsMenuCallback? = null
    @JvmField val adapterLazy = lazy(ValueSupplier(4, this))
    /**
     * Computed on first read by casting the supplier's result to File; any other type throws.
     */
    private val themeFolder: File by lazy { SwitchSupplier(1, this).invoke() as File }
    private val bindingDelegate =
        viewBinding<ThemePreviewDialog, ThemePreviewDialogBinding>(BindFunction.BIND)
    private val previewAdapter by lazy { PreviewAdapter() }
    /**
     * Set only by loadPreview; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var manifest: ThemeManifest

    companion object {
        /**
         * Property reference passed to the binding delegate's getValue.
         */
        private val PROPERTIES = arrayOf<KProperty<*>>(
            ThemePreviewDialog::bindingDelegate,

        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {

        // Only the root view is returned; this binding object is discarded.
        return ThemePreviewDialogBinding.bind(
            inflater.inflate(
                R.layout.theme_preview_dialog,
                viewGroup,
                false
            )
        ).root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val binding = bindingDelegate.getValue(this, PROPERTIES[0])

        binding.viewPager.orientation
        binding.viewPager.adapter = previewAdapter

        binding.secondButton.setOnClickListener(ActionClickListener(0,this))

        binding.firstButton.setOnClickListener(ButtonClickListener(0,this))

        lifecycleScope.launch(Dispatchers.Main) {
            // whenStarted runs loading only while the lifecycle is at least STARTED, suspending it
            // below that state.
            whenStarted { loadPreview(binding) }
        }

    }

    private suspend fun loadPreview(binding: ThemePreviewDialogBinding) {
        // The info layout stays visible until the manifest and image list are ready.
        binding.container.visibility = View.GONE
        binding.infoLayout.visibility = View.VISIBLE
        val appTheme = appTheme
        // Reading themeFolder here resolves the lazy value on the main thread before the switch to
        // IO.
        val themeFolder = themeFolder
        manifest = withContext(kotlinx.coroutines.Dispatchers.IO) {
            ReadManifestAction.run(
                appTheme,
                themeFolder
            )
        }
        binding.titleText.text = manifest.name
        // For example, an entry a.png maps to the file a.png inside themeFolder.
        val imageFiles = manifest.previewImages.map {
            File(themeFolder, it)
        }
        previewAdapter.submit(imageFiles)
        binding.container.visibility = View.VISIBLE
        binding.infoLayout.visibility = View.GONE
        // Focus lands on the button that hands the manifest to the callback.
        binding.secondButton.requestFocus()
    }



    private class BindFunction : Function1<View, ThemePreviewDialogBinding> {
        override fun invoke(p1: View): ThemePreviewDialogBinding {
            return ThemePreviewDialogBinding.bind(p1)
        }

        companion object {
            val BIND: theme.preview.ThemePreviewDialog.BindFunction =
                theme.preview.ThemePreviewDialog.BindFunction()
        }
    }
    
}
