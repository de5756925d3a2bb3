/*
 * Image view whose tint follows a color state list, read from the iconColor attribute at
 * construction and replaceable later through color.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.welbera.androidiptv.R

class IconView : AppCompatImageView {

    var color: ColorStateList? = null
    set(value) {
        field = value
        // The setter keeps the stored value and the applied tint in step.
        imageTintList = value
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.attrs, 0, 0)
        color = typedArray.getColorStateList(R.styleable.attrs_iconColor)
        typedArray.recycle()
    }
}
