/*
 * A ViewPump interceptor that lets the chain inflate each view, then reads custom attributes from
 * the inflation's attribute set and applies them through the view's context. It reads three
 * styleable arrays in turn: general view attributes (background, image source, text and hint
 * colours, seek bar thumb, progress tints), attributes used only for EPGViewer, and an IconView
 * colour. An attribute is applied only when it is present and the view has the matching type. Each
 * TypedArray is recycled before the next is obtained.
 */
package app.theme

import app.colors.ColorResolver
import app.styles.StyleableAttrs
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.welbera.androidiptv.views.IconView
import com.welbera.epg.EPGViewer
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

class ViewStyleInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        // Let the rest of the chain inflate the view first, then restyle the result
        val request = chain.request()
        // The rest of the chain runs once, in order, before this interceptor reads the result.
        val info = chain.proceed(request)
        val context = info.context
        // The indices given to getResourceId are positions in StyleableAttrs.viewAttrs; -1 marks
        // an attribute that is absent or not a resource reference, and such attributes are
        // skipped.
        with(context.obtainStyledAttributes(info.attrs, StyleableAttrs.viewAttrs, 0, 0)) {
            val bgDrawable = getResourceId(2, -1)
            info.view?.apply {
                if (bgDrawable != -1) background = context.getDrawable(bgDrawable)
            }
            val src = getResourceId(3, -1)
            if (src != -1) (info.view as? ImageView)?.setImageDrawable(context.getDrawable(src))
            val textColor = getResourceId(0, -1)
            if (textColor != -1) (info.view as? TextView)?.setTextColor(ColorResolver.resolveColor(context, textColor))
            val textHint = getResourceId(1, -1)
            if (textHint != -1) (info.view as? TextView)?.setHintTextColor(ColorResolver.resolveColor(context, textHint))
            val thumb = getResourceId(4, -1)
            if (thumb != -1) (info.view as? AppCompatSeekBar)?.setThumb(context.getDrawable(thumb))
            val progressTintRes = getResourceId(5, -1)
            if (progressTintRes != -1) (info.view as? ProgressBar)?.progressTintList = ColorResolver.resolveColor(context, progressTintRes)
            val indeterminateTintRes = getResourceId(6, -1)
            if (indeterminateTintRes != -1) (info.view as? ProgressBar)?.indeterminateTintList = ColorResolver.resolveColor(context, indeterminateTintRes)
            recycle()
        }
        with(context.obtainStyledAttributes(info.attrs, StyleableAttrs.epgAttrs, 0, 0)) {
            // The array is obtained for every view but read only for EPGViewer; recycle sits
            // outside the check, so the array is released either way.
            if (info.view is EPGViewer) {
                val bgRes = getResourceId(10, -1)
                val textAppearanceSelectedRes = getResourceId(11, -1)
                if (bgRes != -1) (info.view as? EPGViewer)?.eventLayoutBackgroundSelected = ColorResolver.resolveAltColor(context, bgRes)
                if (textAppearanceSelectedRes != -1) (info.view as? EPGViewer)?.eventLayoutTextColor = ColorResolver.resolveAltColor(context, textAppearanceSelectedRes)
            }
            recycle()
        }
        with(context.obtainStyledAttributes(info.attrs, StyleableAttrs.iconAttrs, 0, 0)) {
            val colorRes = getResourceId(0, -1)
            if (colorRes != -1) (info.view as? IconView)?.color = ColorResolver.resolveColor(context, colorRes)
            recycle()
        }
        return info
    }
}
