/*
 * Recolors drawables in place. Both functions walk a LayerDrawable's layers recursively and apply
 * colors only on the GradientDrawable leaves, so nested layer lists are handled to any depth.
 */
package app.coroutines

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

/**
 * Sets a solid fill and an outline of the given width and color on each gradient shape found.
 */
fun Drawable.applyColorAndStroke(color: Int, strokeColor: Int, strokeWidth: Int) {
    when (this) {
        is LayerDrawable -> {
            for (i in 0 until numberOfLayers) {
                // Recursing lets a layer that is itself a LayerDrawable be walked the same way.
                getDrawable(i).applyColorAndStroke(color, strokeColor, strokeWidth)
            }
        }
        is GradientDrawable -> {
            setColor(ColorStateList.valueOf(color))  // Set the background color
            // The width here is in pixels, as GradientDrawable.setStroke expects.
            setStroke(strokeWidth, strokeColor)  // Set the stroke color
        }
        else -> {
            TODO("Other drawables not implemented yet")
        }
    }
}

fun Drawable.applyGradientColors(color1: Int, color2: Int, color3: Int) {
    when (this) {
        is LayerDrawable -> {
            for (i in 0 until numberOfLayers) {
                getDrawable(i).applyGradientColors(color1, color2, color3)
            }
        }
        is GradientDrawable -> {
            // Replaces any solid fill with a gradient that runs through the three colors in this
            // order.
            setColors(intArrayOf(color1, color2, color3))  // Set the 3 colors here
        }
        else -> {
            TODO("Other drawables not implemented yet")
        }
    }
}
