/*
 * Describes one entry inside a section, such as an app, channel, movie, series, theme or
 * notification. Gson fills it from JSON, where the two backdrop fields use snake_case keys. Value
 * equality and hashing cover every field.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

class SectionItem {

    /**
     * These are the known values of type. The field itself accepts any string.
     */
    companion object {
        const val TYPE_APP = "app"
        const val TYPE_LIVE = "live"
        const val TYPE_MOVIE = "movie"
        const val TYPE_SERIES = "series"
        const val TYPE_THEME = "theme"
        const val TYPE_NOTIFICATION = "notification"
    }

    /**
     * Fields without SerializedName are matched to JSON keys of the same name.
     */
    var id = 0
    var title = ""
    var type = ""
    var description: String = ""
    var reference: Int = 0

    /**
     * Only the video may be null. The image defaults to an empty string.
     */
    @SerializedName("backdrop_video")
    var backdropVideo: String? = null

    @SerializedName("backdrop_image")
    var backdropImage = ""

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + reference
        // A null backdropVideo adds 0, so two items that differ only by null versus null video
        // still hash alike.
        result = 31 * result + (backdropVideo?.hashCode() ?: 0)
        result = 31 * result + backdropImage.hashCode()
        return result
    }

    override fun toString(): String {
        return "SectionItem(id=$id, title=$title, type=$type, description=$description, reference=$reference, backdropVideo=$backdropVideo, backdropImage=$backdropImage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (description != other.description) return false
        if (reference != other.reference) return false
        if (backdropVideo != other.backdropVideo) return false
        if (backdropImage != other.backdropImage) return false

        return true
    }


}
