/*
 * Holds two small platform helpers: a package-info flag set with no flags selected, and a typed
 * read of the error-message string from a bundle.
 */
package app.dialog;

import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.Serializable;

public final class CompatUtils {

    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static Serializable getErrorMessage(Bundle bundle) {
        return bundle.getSerializable(".errorMessage", String.class);
    }
}
