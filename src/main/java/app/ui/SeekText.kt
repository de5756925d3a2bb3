package app.ui

import androidx.core.view.isVisible
import com.welbera.androidiptv.databinding.LayoutPlayerControlsBinding

/** Shows [text] as the seek line; an empty text hides it. */
fun LayoutPlayerControlsBinding.showSeekText(text: String) {
    seekText.text = text
    seekText.isVisible = text.isNotEmpty()
}
