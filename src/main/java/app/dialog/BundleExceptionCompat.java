/*
 * Reads the Throwable stored under the exception key of a bundle, using the typed lookup.
 */
package app.dialog;

import android.os.Bundle;

import java.io.Serializable;

public final class BundleExceptionCompat {

    public static Serializable getException(Bundle bundle) {
        return bundle.getSerializable(".exception", Throwable.class);
    }
}
