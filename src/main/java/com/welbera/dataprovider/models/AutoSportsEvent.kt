/*
 * Models a sports event listing, with nested Details pairing it with teams and channels, each by
 * name and icon.
 */
package com.welbera.dataprovider.models

data class AutoSportsEvent(
    val id: Int,
    val title: String,
    val link: String,
    val date: String,
    val time: String,
    val league: String
) {
    /**
     * Either team may be null, while channels is a non-null list.
     */
    data class Details(
        val event: AutoSportsEvent,
        val homeTeam: Team?,
        val awayTeam: Team?,
        val channels: List<Channel>
    )

    data class Team(
        val name: String,
        val icon: String
    )

    data class Channel(
        val name: String,
        val icon: String
    )
}
