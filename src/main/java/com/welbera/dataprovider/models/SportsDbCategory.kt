/*
 * Holds the list of sports under the "all" key and exposes each sport as a Menu item.
 */
package com.welbera.dataprovider.models

import androidx.annotation.Keep

@Keep
data class SportsDbCategory(
    val all: List<Sport> = emptyList()
) {
    @Keep
    data class Sport(
        val idSport: String = "",
        val strFormat: String = "",
        val strSport: String = "",
        val strSportDescription: String = "",
        val strSportIconGreen: String = "",
        val strSportThumb: String = "",
        val strSportThumbBW: String = ""
    ) : Menu {
        /**
         * A non-numeric idSport, including "", gives id 0. The icon is always -1.
         */
        override val id get() = idSport.toIntOrNull() ?: 0
        override val title get() = strSport
        override val icon: Int get() = -1
    }
}
