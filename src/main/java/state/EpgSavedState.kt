/*
 * Keeps the guide's selected programme index across view state saving, appending it after the
 * superclass state in the parcel; -1 means none.
 */
package state

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/** The programme guide's saved view state: the index of the selected programme. */
class EpgSavedState : View.BaseSavedState {
    var programIndex = -1

    constructor(superState: Parcelable) : super(superState)

    private constructor(source: Parcel) : super(source) {
        // The int must be read after the superclass state, in the same order writeToParcel wrote
        // it.
        programIndex = source.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(programIndex)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EpgSavedState> {
            override fun createFromParcel(source: Parcel) = EpgSavedState(source)
            override fun newArray(size: Int) = arrayOfNulls<EpgSavedState>(size)
        }
    }
}
