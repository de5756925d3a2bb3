/*
 * Stores a map of string keys to Bundles together with a view's super state, and rebuilds that map
 * from a Parcel. writeToParcel writes the super state first, then the entry count, then all keys
 * as one string array and all bundles as one typed array. The constructor reads them back in
 * exactly that order, so the two methods must always change together.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import u.j_2;

public final class ExtendableSavedState extends AbsSavedState {
    /**
     * As a ClassLoaderCreator, it lets the platform supply a class loader, and the one-argument
     * variant passes null instead.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel source) {
                    return new ExtendableSavedState(source, null);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new ExtendableSavedState(source, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    public final j_2<String, Bundle> states;

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);

        // Both arrays are sized from the count that was written first, so their lengths match the
        // arrays written after it. Key i is paired with bundle i.
        final int size = source.readInt();
        final String[] keys = new String[size];
        source.readStringArray(keys);
        final Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);

        this.states = new j_2<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // p holds the number of entries in the map
        final int size = states.p;
        dest.writeInt(size);

        // An empty map writes a count of 0 followed by two empty arrays, and these read back as an
        // empty map.
        final String[] keys = new String[size];
        final Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.g(i);
            states[i] = this.states.j(i);
        }
        dest.writeStringArray(keys);
        // A flags value of 0 writes the bundles without any special parcelable flags.
        dest.writeTypedArray(states, 0);
    }
}
