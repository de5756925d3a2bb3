/*
 * Holds a list of Lookup records and gives both classes value semantics, so equality, hashing and
 * string output come from field contents rather than object identity. A detail compares and hashes
 * through its list, and the list in turn uses Lookup.equals and Lookup.hashCode on each element in
 * order. Apart from strThumb, every Lookup property is read-only to Kotlin code, so values other
 * than the defaults have to be written directly into the fields, for example by reflection. @Keep
 * on both classes stops code shrinking from removing or renaming the annotated classes.
 */
package com.welbera.dataprovider.models

import androidx.annotation.Keep

@Keep
class SportsDbEventDetail {
    /**
     * Defaults to an empty list, so a detail with no lookups equals any other empty one and hashes
     * to 1, the hash of an empty list.
     */
    val lookup: List<Lookup> = listOf()

    /**
     * Two details are equal only when their lists have the same size and hold pairwise-equal
     * Lookup elements in the same order, so the same records in a different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SportsDbEventDetail) return false

        if (lookup != other.lookup) return false

        return true
    }

    /**
     * Uses the list hash so it stays consistent with equals: equal lists always give equal hashes.
     */
    override fun hashCode(): Int {
        return lookup.hashCode()
    }

    /**
     * Prints each element through Lookup.toString, so the output grows by all 48 fields for every
     * element.
     */
    override fun toString(): String {
        return "SportsDbEventDetail(lookup=$lookup)"
    }

    /**
     * One record of the list. Its String fields default to empty strings, and its five Any? fields
     * (intScore, intScoreVotes, intSpectators, strFanart, strMap) default to null and may hold a
     * value of any type.
     */
    @Keep
    class Lookup {
        private val dateEvent: String = ""
        private val dateEventLocal: String = ""
        private val idAPIfootball: String = ""
        private val idAwayTeam: String = ""
        private val idEvent: String = ""
        private val idHomeTeam: String = ""
        private val idLeague: String = ""
        private val idVenue: String = ""
        private val intAwayScore: String = ""
        private val intHomeScore: String = ""
        private val intRound: String = ""
        /**
         * These Any? fields are compared and hashed through the runtime value's own equals and
         * hashCode, so a number and a string that print alike are still unequal.
         */
        private val intScore: Any? = null
        private val intScoreVotes: Any? = null
        private val intSpectators: Any? = null
        private val strAwayTeam: String = ""
        /**
         * Only a few properties like this one are publicly readable. The private fields still take
         * part in equals, hashCode and toString.
         */
        val strAwayTeamBadge: String = ""
        private val strBanner: String = ""
        private val strCity: String = ""
        private val strCountry: String = ""
        private val strDescriptionEN: String = ""
        val strEvent: String = ""
        private val strEventAlternate: String = ""
        private val strFanart: Any? = null
        val strFilename: String = ""
        private val strGroup: String = ""
        private val strHomeTeam: String = ""
        val strHomeTeamBadge: String = ""
        val strLeague: String = ""
        val strLeagueBadge: String = ""
        private val strLocked: String = ""
        private val strMap: Any? = null
        private val strOfficial: String = ""
        private val strPoster: String = ""
        private val strPostponed: String = ""
        private val strResult: String = ""
        private val strSeason: String = ""
        private val strSport: String = ""
        private val strSquare: String = ""
        val strStatus: String = ""
        /**
         * strThumb is the only var, so it can be replaced after construction. Because equals and
         * hashCode include it, changing it on a Lookup held in a hash-based set, or used as a map
         * key, changes its hash and breaks later lookups in that collection.
         */
        var strThumb: String = ""
        private val strTime: String = ""
        private val strTimeLocal: String = ""
        val strTimestamp: String = ""
        private val strTweet1: String = ""
        private val strTweet2: String = ""
        private val strTweet3: String = ""
        private val strVenue: String = ""
        private val strVideo: String = ""

        /**
         * Folds all 48 fields in declaration order. Each step multiplies the running value by 31
         * and adds the next field's hash, and Int overflow wraps silently. A default Lookup hashes
         * to 0, because every empty string hashes to 0 and every null field adds 0.
         */
        override fun hashCode(): Int {
            var result = dateEvent.hashCode()
            result = 31 * result + dateEventLocal.hashCode()
            result = 31 * result + idAPIfootball.hashCode()
            result = 31 * result + idAwayTeam.hashCode()
            result = 31 * result + idEvent.hashCode()
            result = 31 * result + idHomeTeam.hashCode()
            result = 31 * result + idLeague.hashCode()
            result = 31 * result + idVenue.hashCode()
            result = 31 * result + intAwayScore.hashCode()
            result = 31 * result + intHomeScore.hashCode()
            result = 31 * result + intRound.hashCode()
            // Null fields add 0 instead of calling hashCode, so the fold never throws on missing
            // values.
            result = 31 * result + (intScore?.hashCode() ?: 0)
            result = 31 * result + (intScoreVotes?.hashCode() ?: 0)
            result = 31 * result + (intSpectators?.hashCode() ?: 0)
            result = 31 * result + strAwayTeam.hashCode()
            result = 31 * result + strAwayTeamBadge.hashCode()
            result = 31 * result + strBanner.hashCode()
            result = 31 * result + strCity.hashCode()
            result = 31 * result + strCountry.hashCode()
            result = 31 * result + strDescriptionEN.hashCode()
            result = 31 * result + strEvent.hashCode()
            result = 31 * result + strEventAlternate.hashCode()
            result = 31 * result + (strFanart?.hashCode() ?: 0)
            result = 31 * result + strFilename.hashCode()
            result = 31 * result + strGroup.hashCode()
            result = 31 * result + strHomeTeam.hashCode()
            result = 31 * result + strHomeTeamBadge.hashCode()
            result = 31 * result + strLeague.hashCode()
            result = 31 * result + strLeagueBadge.hashCode()
            result = 31 * result + strLocked.hashCode()
            result = 31 * result + (strMap?.hashCode() ?: 0)
            result = 31 * result + strOfficial.hashCode()
            result = 31 * result + strPoster.hashCode()
            result = 31 * result + strPostponed.hashCode()
            result = 31 * result + strResult.hashCode()
            result = 31 * result + strSeason.hashCode()
            result = 31 * result + strSport.hashCode()
            result = 31 * result + strSquare.hashCode()
            result = 31 * result + strStatus.hashCode()
            result = 31 * result + strThumb.hashCode()
            result = 31 * result + strTime.hashCode()
            result = 31 * result + strTimeLocal.hashCode()
            result = 31 * result + strTimestamp.hashCode()
            result = 31 * result + strTweet1.hashCode()
            result = 31 * result + strTweet2.hashCode()
            result = 31 * result + strTweet3.hashCode()
            result = 31 * result + strVenue.hashCode()
            result = 31 * result + strVideo.hashCode()
            return result
        }

        /**
         * Lists all 48 fields, private ones included, so a logged Lookup shows every stored value.
         */
        override fun toString(): String {
            return "Lookup(dateEvent=$dateEvent, dateEventLocal=$dateEventLocal, idAPIfootball=$idAPIfootball, idAwayTeam=$idAwayTeam, idEvent=$idEvent, idHomeTeam=$idHomeTeam, idLeague=$idLeague, idVenue=$idVenue, intAwayScore=$intAwayScore, intHomeScore=$intHomeScore, intRound=$intRound, intScore=$intScore, intScoreVotes=$intScoreVotes, intSpectators=$intSpectators, strAwayTeam=$strAwayTeam, strAwayTeamBadge=$strAwayTeamBadge, strBanner=$strBanner, strCity=$strCity, strCountry=$strCountry, strDescriptionEN=$strDescriptionEN, strEvent=$strEvent, strEventAlternate=$strEventAlternate, strFanart=$strFanart, strFilename=$strFilename, strGroup=$strGroup, strHomeTeam=$strHomeTeam, strHomeTeamBadge=$strHomeTeamBadge, strLeague=$strLeague, strLeagueBadge=$strLeagueBadge, strLocked=$strLocked, strMap=$strMap, strOfficial=$strOfficial, strPoster=$strPoster, strPostponed=$strPostponed, strResult=$strResult, strSeason=$strSeason, strSport=$strSport, strSquare=$strSquare, strStatus=$strStatus, strThumb=$strThumb, strTime=$strTime, strTimeLocal=$strTimeLocal, strTimestamp=$strTimestamp, strTweet1=$strTweet1, strTweet2=$strTweet2, strTweet3=$strTweet3, strVenue=$strVenue, strVideo=$strVideo)"
        }

        /**
         * Checks the same 48 fields that hashCode folds and stops at the first difference. A new
         * field has to be added to equals, hashCode and toString together, or equal objects could
         * hash differently.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The is-check would also admit subclasses, but Lookup is final, so only Lookup
            // instances reach the field comparisons.
            if (other !is Lookup) return false

            if (dateEvent != other.dateEvent) return false
            if (dateEventLocal != other.dateEventLocal) return false
            if (idAPIfootball != other.idAPIfootball) return false
            if (idAwayTeam != other.idAwayTeam) return false
            if (idEvent != other.idEvent) return false
            if (idHomeTeam != other.idHomeTeam) return false
            if (idLeague != other.idLeague) return false
            if (idVenue != other.idVenue) return false
            if (intAwayScore != other.intAwayScore) return false
            if (intHomeScore != other.intHomeScore) return false
            if (intRound != other.intRound) return false
            if (intScore != other.intScore) return false
            if (intScoreVotes != other.intScoreVotes) return false
            if (intSpectators != other.intSpectators) return false
            if (strAwayTeam != other.strAwayTeam) return false
            if (strAwayTeamBadge != other.strAwayTeamBadge) return false
            if (strBanner != other.strBanner) return false
            if (strCity != other.strCity) return false
            if (strCountry != other.strCountry) return false
            if (strDescriptionEN != other.strDescriptionEN) return false
            if (strEvent != other.strEvent) return false
            if (strEventAlternate != other.strEventAlternate) return false
            if (strFanart != other.strFanart) return false
            if (strFilename != other.strFilename) return false
            if (strGroup != other.strGroup) return false
            if (strHomeTeam != other.strHomeTeam) return false
            if (strHomeTeamBadge != other.strHomeTeamBadge) return false
            if (strLeague != other.strLeague) return false
            if (strLeagueBadge != other.strLeagueBadge) return false
            if (strLocked != other.strLocked) return false
            if (strMap != other.strMap) return false
            if (strOfficial != other.strOfficial) return false
            if (strPoster != other.strPoster) return false
            if (strPostponed != other.strPostponed) return false
            if (strResult != other.strResult) return false
            if (strSeason != other.strSeason) return false
            if (strSport != other.strSport) return false
            if (strSquare != other.strSquare) return false
            if (strStatus != other.strStatus) return false
            if (strThumb != other.strThumb) return false
            if (strTime != other.strTime) return false
            if (strTimeLocal != other.strTimeLocal) return false
            if (strTimestamp != other.strTimestamp) return false
            if (strTweet1 != other.strTweet1) return false
            if (strTweet2 != other.strTweet2) return false
            if (strTweet3 != other.strTweet3) return false
            if (strVenue != other.strVenue) return false
            if (strVideo != other.strVideo) return false

            return true
        }

    }
}
