/*
 * Holds an id, an icon and a color as ints, and makes them Parcelable so they can be passed
 * through Bundles or intents.
 */
package app.settings

import android.os.Parcel
import android.os.Parcelable

data class Option(
    val id: Int,
    val icon: Int,
    val color: Int
) : Parcelable {
    /**
     * Reads the three ints in the order writeToParcel writes them: id, icon, color.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(icon)
        parcel.writeInt(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
