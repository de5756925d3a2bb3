/*
 * Describes an event response as a list of Filter entries whose fields all have defaults, so
 * either type can be built with no arguments. Filter hides most of its values and exposes a few
 * through getters, while strEventThumb stays public and writable.
 */
package com.welbera.dataprovider.models

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class SportsDbEvent(
    val filter: List<Filter> = emptyList()
) {
    @Keep
    data class Filter(
        private val dateEvent: String = "",
        private val id: String = "",
        private val idChannel: String = "",
        private val idEvent: String = "",
        private val intDivision: String = "",
        private val strChannel: String = "",
        private val strCountry: String = "",
        private val strEvent: String = "",
        private val strEventBanner: String = "",
        private val strEventCountry: String? = null,
        private val strEventPoster: String = "",
        private val strEventSquare: String = "",
        var strEventThumb: String = "",
        private val strLogo: String = "",
        private val strSeason: String = "",
        private val strSport: String = "",
        private val strTime: String = "",
        private val strTimeStamp: String = "",
        private val channels: List<String> = emptyList()
    ) {
        /**
         * Returns only dateEvent; strTime and strTimeStamp are not combined into it.
         */
        fun getDateTime(): String = dateEvent

        fun getEventId(): String = idEvent

        fun getBanner(): String = strEventBanner

        fun getThumb(): String = strEventThumb

        fun getLogo(): String = strLogo

        fun getChannels(): List<String> = channels

        fun getChannel(): String = strChannel

        /**
         * Folds every constructor property in declaration order, multiplying by 31 at each step,
         * matching the generated equals; because strEventThumb is writable, reassigning it changes
         * the hash of an instance already stored in a hash set or map.
         */
        override fun hashCode(): Int {
            var result = dateEvent.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + idChannel.hashCode()
            result = 31 * result + idEvent.hashCode()
            result = 31 * result + intDivision.hashCode()
            result = 31 * result + strChannel.hashCode()
            result = 31 * result + strCountry.hashCode()
            result = 31 * result + strEvent.hashCode()
            result = 31 * result + strEventBanner.hashCode()
            // A null country adds 0.
            result = 31 * result + (strEventCountry?.hashCode() ?: 0)
            result = 31 * result + strEventPoster.hashCode()
            result = 31 * result + strEventSquare.hashCode()
            result = 31 * result + strEventThumb.hashCode()
            result = 31 * result + strLogo.hashCode()
            result = 31 * result + strSeason.hashCode()
            result = 31 * result + strSport.hashCode()
            result = 31 * result + strTime.hashCode()
            result = 31 * result + strTimeStamp.hashCode()
            result = 31 * result + channels.hashCode()
            return result
        }

        /**
         * The extension lives in the companion, so callers outside Filter need it in scope; copy
         * is shallow, so the result shares the passed list.
         */
        companion object {
            // Copies every field of this filter but replaces the channel list.
            fun Filter.withChannels(list: ArrayList<String>): Filter = copy(channels = list)
        }
    }
}
