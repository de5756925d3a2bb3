/*
 * Holds a series id and a season id as a Parcelable value, with equality and hashing over both
 * ids. writeToParcel writes seriesId then seasonId, and CREATOR reads them in that same order, so
 * changing either side swaps the fields.
 */
package app.dispatch

import android.os.Parcel
import android.os.Parcelable

data class SeriesAndSeason(
    val seriesId: Int,
    val seasonId: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeriesAndSeason> = object : Parcelable.Creator<SeriesAndSeason> {
            override fun createFromParcel(parcel: Parcel): SeriesAndSeason =
                SeriesAndSeason(parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int): Array<SeriesAndSeason?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeriesAndSeason) return false
        return seriesId == other.seriesId && seasonId == other.seasonId
    }
    /**
     * Ids 2 and 3 hash to 65, and so do ids 1 and 34; equals still tells such pairs apart.
     */
    override fun hashCode(): Int = 31 * seriesId + seasonId
    override fun toString(): String = "SeriesAndSeason(" +
        "seriesId=$seriesId" +
        ", seasonId=$seasonId)"
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(seriesId)
        dest.writeInt(seasonId)
    }
}
