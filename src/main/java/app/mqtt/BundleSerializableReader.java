/*
 * Reads the ".callbackStatus" entry of a Bundle as a y_2 Serializable.
 */
package app.mqtt;

import android.os.Bundle;

import app.mqtt.y_2;

import java.io.Serializable;

public final class BundleSerializableReader {

    public static Serializable getCallbackStatus(Bundle bundle) {
        return bundle.getSerializable(".callbackStatus", y_2.class);
    }

}
