/*
 * Models a menu entry that implements Menu by forwarding its id, title and icon fields, and can be
 * written to and rebuilt from a Parcel.
 */
package app.settings

import android.os.Parcel
import android.os.Parcelable
import com.welbera.dataprovider.models.Menu

data class MenuItem(
    val menuId: Int,
    val menuTitle: String,
    val menuIcon: Int
) : Menu, Parcelable {
    override val id: Int get() = menuId
    override val icon: Int get() = menuIcon
    override val title: String get() = menuTitle

    /**
     * Reads the fields in the same order writeToParcel writes them (int, string, int), so changing
     * either order would mix up the values; a null title fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(menuId)
        parcel.writeString(menuTitle)
        parcel.writeInt(menuIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuItem> {
        override fun createFromParcel(parcel: Parcel): MenuItem {
            return MenuItem(parcel)
        }

        override fun newArray(size: Int): Array<MenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
