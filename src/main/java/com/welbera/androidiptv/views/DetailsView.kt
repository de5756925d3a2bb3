package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import coil.load
import app.coroutines.applyPlayerIcons
import app.coroutines.setHtmlText
import databinding.DetailsBinding

class DetailsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    val binding = DetailsBinding.inflate(LayoutInflater.from(context), this, true)

    fun clearText() {
        binding.imgItemLogo.isVisible = false
        binding.txtLine1.text = ""
        binding.txtLine2.text = ""
        binding.txtLine3.text = ""
        binding.txtLine4.text = ""
    }

    fun setLine1(text: String?) {
        if (text != null) {
            binding.txtLine1.setHtmlText(text)
            binding.txtLine1.isVisible = true
        } else {
            binding.txtLine1.isInvisible = true
        }
    }

    fun setLine2(text: String?) {
        if (text != null) {
            binding.txtLine2.setHtmlText(text)
            // Runs after setHtmlText, so it works on the text just set.
            binding.txtLine2.applyPlayerIcons()
            binding.txtLine2.isVisible = true
        } else {
            binding.txtLine2.isVisible = false
        }
    }

    fun setLine3(text: String?) {
        if (text != null) {
            binding.txtLine3.setHtmlText(text)
            binding.txtLine3.isVisible = true
        } else {
            binding.txtLine3.isInvisible = true
        }
    }

    fun setLine4(text: String?) {
        if (text != null) {
            binding.txtLine4.setHtmlText(text)
            binding.txtLine4.isVisible = true
        } else {
            binding.txtLine4.isInvisible = true
        }
    }

    fun setLogo(logo: String?) {
        if (logo != null) {
            binding.imgItemLogo.isVisible = true
            // Coil loads the image at 150 by 100 pixels, whatever size the view is laid out at.
            binding.imgItemLogo.load(logo) { size(150, 100) }
        } else {
            binding.imgItemLogo.isInvisible = true
        }
    }

    companion object {
        // Gives the logo a fixed square size
        fun DetailsBinding.resizeLogo() {
            // The params are set back on the view so the 150 by 150 pixel size takes effect.
            imgItemLogo.layoutParams = imgItemLogo.layoutParams.apply {
                width = 150
                height = 150
            }
        }
    }
}
