/*
 * Lets a loaded theme manifest override packaged colours and drawables, matched by entry name, and
 * builds recoloured drawables and colour state lists for a fixed set of resource ids. Colour
 * lookups check the manifest from themeHolder first and fall back to the wrapped resources.
 * getDrawable checks the manifest drawables, then a switch on id, then the wrapped resources.
 * Generated drawables take their colours through getThemedColor, so manifest colours tint them
 * too. While no manifest is available, every lookup falls back to packaged values, apart from the
 * id-specific recolouring.
 */
package app.theme

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.coroutines.applyColorAndStroke
import app.coroutines.applyGradientColors
import app.state2.ThemeConfig
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File

/**
 * base is kept for reads that must skip these overrides; the superclass uses the same assets,
 * metrics and configuration, so inherited methods see the same packaged data.
 */
class ThemedResources(val base: Resources) : Resources(base.assets, base.displayMetrics, base.configuration) {

    /**
     * While null, manifest is null and every override falls back to the packaged resources.
     */
    var themeHolder: ThemeConfig? = null

    /**
     * LayerDrawable draws its layers in array order, so the stroke drawable sits at the bottom,
     * with a nested layer of a fixed colour fill under the given drawable on top. Two of the
     * generated selectors use this for their focused state.
     */
    fun createLayeredDrawable(drawable: Drawable, theme: Theme?): LayerDrawable {
        // Read from base, not this, so the manifest lookup and id switch in getDrawable are
        // bypassed.
        val strokeDrawable = base.getDrawable(2131230869, theme)
        val strokeColor = Color.parseColor("#99CCCCCC")
        return LayerDrawable(
            arrayOf(
                strokeDrawable,
                LayerDrawable(
                    arrayOf(
                        ColorDrawable(strokeColor),
                        drawable
                    )
                )
            )
        )
    }

    /**
     * The two-argument getColor exists only from API 23 (M); both branches reach the overrides
     * below, so manifest colours apply either way.
     */
    fun getThemedColor(@ColorRes resId: Int, theme: Theme?): Int {
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getColor(resId, theme)
        else getColor(resId))
    }

    /**
     * The selected theme wins over the default manifest; the result is null when no themeHolder is
     * attached or both are null.
     */
    val manifest: ThemeManifest?
        get() {
            return themeHolder?.run {
                settings.selectedTheme ?: defaultManifest
            }
        }

    override fun getColor(@ColorRes id: Int, theme: Theme?): Int {
        // Manifest colours are keyed by entry name, not numeric id, so one manifest entry replaces
        // the packaged colour of that name; getResourceEntryName throws
        // Resources.NotFoundException for an unknown id.
        val key = getResourceEntryName(id)
        val resource = manifest?.colors?.get(key) ?: super.getColor(id, theme)
        // Both the manifest value and the packaged Int go through the Number cast; a manifest
        // value of any other type throws ClassCastException.
        return (resource as Number).toInt()
    }

    override fun getColor(id: Int): Int {
        val key = getResourceEntryName(id)
        val resource = manifest?.colors?.get(key) ?: super.getColor(id)
        return (resource as Number).toInt()
    }

    @Suppress("DEPRECATION")
    override fun getDrawable(@DrawableRes id: Int, theme: Theme?): Drawable? {
        val drawableName = getResourceEntryName(id)
        val drawableItem = manifest?.drawables?.get(drawableName)
        // Drawables from the theme manifest take precedence; other item types fall through to the built-in ones
        if (drawableItem != null) {
            when (drawableItem.type) {
                ThemeManifest.DrawableItem.Type.COLOR -> {
                    // A missing value gives white; a string that Color.parseColor cannot read
                    // throws IllegalArgumentException.
                    val color = drawableItem.value?.toString()?.let { Color.parseColor(it) } ?: Color.WHITE
                    return ColorDrawable(color)
                }
                ThemeManifest.DrawableItem.Type.IMAGE -> {
                    // Image values are file names resolved against the manifest's directory on
                    // disk.
                    val bitmapPath = "${manifest?.directory}/${drawableItem.value as String?}"
                    if (File(bitmapPath).exists()) {
                        val bitmap = BitmapFactory.decodeFile(bitmapPath)
                        // One id is rescaled to a fixed 800 by 488 pixels with filtering; every
                        // other image keeps its decoded size.
                        return when (id) {
                            2131231043 -> {
                                // Passing this gives the BitmapDrawable the display density of
                                // these resources.
                                BitmapDrawable(
                                    this,
                                    Bitmap.createScaledBitmap(bitmap, 800, 488, true)
                                )
                            }
                            else -> {
                                BitmapDrawable(this, bitmap)
                            }
                        }
                    }
                    // A missing image file falls back to the packaged drawable with gradient
                    // colours applied, not to the id switch below.
                    return getTintedDrawable(id, theme)
                }
                else -> {
                }
            }
        }
        // Reached when no manifest is loaded, it has no entry for this name, or the entry is of
        // another type. Each selector case recolours two drawables read from base with
        // applyColorAndStroke, using two themed colours and a stroke width from a dimension
        // resource.
        when (id) {
            2131230852 -> {
                val rectLeftColor = getThemedColor(2131099696, theme)
                val rectRightColor = getThemedColor(2131100513, theme)
                val iconLeftColor = getThemedColor(2131099692, theme)
                val iconRightColor = getThemedColor(2131099673, theme)
                val strokeWidth = base.getDimensionPixelSize(2131166782)
                val rectangleBg = base.getDrawable(2131230847, theme)?.also {
                    it.applyColorAndStroke(
                        rectLeftColor,
                        rectRightColor,
                        strokeWidth
                    )
                }
                val rectangleSelected = base.getDrawable(2131230846, theme)?.also {
                    it.applyColorAndStroke(
                        iconLeftColor,
                        iconRightColor,
                        strokeWidth
                    )
                }
                // StateListDrawable uses the first added state that matches, and the empty state
                // set matches anything, so the focused entry must be added first or it would never
                // be chosen.
                return StateListDrawable().also {
                    it.addState(intArrayOf(android.R.attr.state_focused), rectangleSelected)
                    it.addState(intArrayOf(), rectangleBg)
                }
            }
            2131230853 -> {
                val rectLeftColor = getThemedColor(2131099696, theme)
                val rectRightColor = getThemedColor(2131100513, theme)
                val iconLeftColor = getThemedColor(2131099692, theme)
                val iconRightColor = getThemedColor(2131100513, theme)
                val strokeWidth = base.getDimensionPixelSize(2131165305)
                val rectangleBg = base.getDrawable(2131230855, theme)?.also {
                    it.applyColorAndStroke(
                        rectLeftColor,
                        rectRightColor,
                        strokeWidth
                    )
                }
                val rectangleSelected = base.getDrawable(2131230854, theme)?.also {
                    it.applyColorAndStroke(
                        iconLeftColor,
                        iconRightColor,
                        strokeWidth
                    )
                }
                return StateListDrawable().also {
                    it.addState(intArrayOf(android.R.attr.state_focused), rectangleSelected)
                    it.addState(intArrayOf(), rectangleBg)
                }
            }
            2131230865 -> {
                val rectLeftColor = getThemedColor(2131100510, theme)
                val rectRightColor = getThemedColor(2131099673, theme)
                val iconLeftColor = getThemedColor(2131100509, theme)
                val iconRightColor = getThemedColor(2131099673, theme)
                val strokeWidth = base.getDimensionPixelSize(2131165305)
                val rectangleBg = base.getDrawable(2131230867, theme)?.also {
                    it.applyColorAndStroke(
                        rectLeftColor,
                        rectRightColor,
                        strokeWidth
                    )
                }
                val rectangleSelected = base.getDrawable(2131230866, theme)?.also {
                    it.applyColorAndStroke(
                        iconLeftColor,
                        iconRightColor,
                        strokeWidth
                    )
                }
                return StateListDrawable().also {
                    it.addState(intArrayOf(android.R.attr.state_focused), rectangleSelected)
                    it.addState(intArrayOf(), rectangleBg)
                }
            }
            2131230868 -> {
                return getTintedDrawable(2131230868, theme)
            }
            2131230941 -> {
                // The cast throws ClassCastException if this drawable is not a layer list; if the
                // layer id is absent, the drawable is returned untinted.
                val layerDrawable = base.getDrawable(2131230941, theme) as LayerDrawable
                val strokeLayer = layerDrawable.findDrawableByLayerId(2131361984)
                strokeLayer?.setTint(getThemedColor(2131099692, theme))
                return layerDrawable
            }
            2131230976 -> {
                val rectLeftColor = getThemedColor(2131100513, theme)
                val rectRightColor = getThemedColor(2131100513, theme)
                val iconLeftColor = getThemedColor(2131099692, theme)
                val iconRightColor = getThemedColor(2131099673, theme)
                val strokeWidth = base.getDimensionPixelSize(2131166782)
                val rectangleSelected = base.getDrawable(2131230977, theme)?.also {
                    it.applyColorAndStroke(
                        iconLeftColor,
                        iconRightColor,
                        strokeWidth
                    )
                }
                val rectangleBg = base.getDrawable(2131230978, theme)?.also {
                    it.applyColorAndStroke(
                        rectLeftColor,
                        rectRightColor,
                        strokeWidth
                    )
                }
                return StateListDrawable().also {
                    // The focused entry wraps the selected drawable with createLayeredDrawable; if
                    // base returned null, that state gets a null drawable.
                    it.addState(
                        intArrayOf(android.R.attr.state_focused),
                        rectangleSelected?.let { selectedDrawable -> createLayeredDrawable(selectedDrawable, theme) }
                    )
                    it.addState(intArrayOf(), rectangleBg)
                }
            }
            2131231030 -> {
                return getAltTintedDrawable(2131231030, theme)
            }
            // Reached only when the manifest has no IMAGE entry for this id; the packaged drawable
            // then gets the gradient colours.
            2131231043 -> {
                return getTintedDrawable(id, theme)
            }
            2131231095 -> {
                val rectLeftColor = getThemedColor(2131099683, theme)
                val rectRightColor = getThemedColor(2131099696, theme)
                val iconLeftColor = getThemedColor(2131099683, theme)
                val iconRightColor = getThemedColor(2131099692, theme)
                val strokeWidth =
                    base.getDimensionPixelSize(2131166982)
                val rectangleSelected = base.getDrawable(2131231093, theme)?.also {
                    it.applyColorAndStroke(
                        iconLeftColor,
                        iconRightColor,
                        strokeWidth
                    )
                }
                val rectangleBg = base.getDrawable(2131231094, theme)?.also {
                    it.applyColorAndStroke(
                        rectLeftColor,
                        rectRightColor,
                        strokeWidth
                    )
                }
                return StateListDrawable().also {
                    it.addState(
                        intArrayOf(android.R.attr.state_focused),
                        rectangleSelected?.let { selectedDrawable -> createLayeredDrawable(selectedDrawable, theme) }
                    )
                    it.addState(intArrayOf(), rectangleBg)
                }
            }
            2131231097 -> {
                return getAltTintedDrawable(2131231097, theme)
            }
            2131231099 -> {
                return getAltTintedDrawable(2131231097, theme)
            }
            else -> return base.getDrawable(id, theme)
        }
    }

    /**
     * Sends the theme-less overload through the same manifest and id logic with a null theme.
     */
    override fun getDrawable(@DrawableRes id: Int): Drawable? {
        return getDrawable(id, null)
    }

    override fun getColorStateList(@ColorRes id: Int, theme: Theme?): ColorStateList {
        getResourceEntryName(id)
        // Any id other than the one below becomes a single-colour list from getThemedColor, so
        // manifest colours still apply.
        return when (id) {
            // Focused, pressed and selected share one themed colour and every other state uses a
            // second; ColorStateList returns the first spec that matches, so the empty spec must
            // stay last.
            2131099698 -> {
                val states = arrayOf(
                    intArrayOf(android.R.attr.state_focused),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                )
                val colors = intArrayOf(
                    getThemedColor(2131099693, theme),
                    getThemedColor(2131099693, theme),
                    getThemedColor(2131099693, theme),
                    getThemedColor(2131099697, theme)
                )
                ColorStateList(states, colors)
            }
            else -> ColorStateList.valueOf(getThemedColor(id, theme))
        }
    }

    /**
     * Passes three themed colours, the outer two from the same resource, to applyGradientColors on
     * a drawable read from base. Going through base keeps the manifest lookup and id switch from
     * being re-entered; reading through this for an id that routes here would recurse.
     */
    fun getTintedDrawable(@DrawableRes id: Int, theme: Theme?): Drawable? {
        val iconTopColor = getThemedColor(2131100481, theme)
        val iconMidColor = getThemedColor(2131100480, theme)
        val iconBottomColor = getThemedColor(2131100481, theme)

        return base.getDrawable(id, theme)?.also {
            it.applyGradientColors(iconTopColor, iconMidColor, iconBottomColor)
        }
    }

    fun getAltTintedDrawable(@DrawableRes id: Int, theme: Theme?): Drawable? {
        val iconTopColor = getThemedColor(2131100481, theme)
        val iconMidColor = getThemedColor(2131100480, theme)
        val iconBottomColor = getThemedColor(2131100481, theme)

        return base.getDrawable(id, theme)?.also {
            it.applyGradientColors(iconTopColor, iconMidColor, iconBottomColor)
        }
    }
}
