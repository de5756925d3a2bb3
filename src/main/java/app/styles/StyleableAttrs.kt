package app.styles

import com.welbera.androidiptv.R

/** The attribute arrays ViewStyleInterceptor reads from each inflated view's attributes. */
object StyleableAttrs {
    /** textColor, textColorHint, background, src, thumb, progressTint, indeterminateTint (ascending ids). */
    @JvmField
    val viewAttrs = intArrayOf(
        android.R.attr.textColor,
        android.R.attr.textColorHint,
        android.R.attr.background,
        android.R.attr.src,
        android.R.attr.thumb,
        android.R.attr.progressTint,
        android.R.attr.indeterminateTint
    )

    @JvmField
    val epgAttrs: IntArray = R.styleable.EPGViewer

    @JvmField
    val iconAttrs: IntArray = R.styleable.attrs
}
