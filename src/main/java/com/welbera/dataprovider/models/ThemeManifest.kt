package com.welbera.dataprovider.models

/**
 * A theme as read from its manifest.xml: colour values and drawables by resource entry name, the
 * preview image file names, and the directory the theme was unpacked to.
 */
class ThemeManifest(
    var name: String? = null,
    var version: String? = null,
    var path: String? = null,
    var colors: Map<String, Int>? = null,
    var drawables: Map<String, DrawableItem>? = null,
    var previews: List<String> = emptyList()
) {
    val directory: String?
        get() = path

    val previewImages: List<String>
        get() = previews

    /**
     * An IMAGE value is a file name inside the theme directory, a COLOR value a colour string.
     */
    data class DrawableItem(val type: Type, val value: String?) {
        enum class Type { IMAGE, COLOR, DEFAULT }
    }
}
