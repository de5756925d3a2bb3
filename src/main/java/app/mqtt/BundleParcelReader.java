/*
 * Reads the ".PARCEL" entry of a Bundle, typed as w.
 */
package app.mqtt;

import android.os.Bundle;

import app.mqtt.w;

public final class BundleParcelReader {

    public static Object getParcel(Bundle bundle) {
        return bundle.getParcelable(".PARCEL", w.class);
    }

}
