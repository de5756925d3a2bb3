/*
 * Two static helpers: one reads the typed ".exception" entry of a Bundle as an Exception, and the
 * other registers a back callback at overlay priority.
 */
package app.mqtt;

import android.os.Bundle;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;

public final class BackAndExceptionCompat {

    public static Serializable getException(Bundle bundle) {
        return bundle.getSerializable(".exception", Exception.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, j.n_2 onBackInvokedCallback) {
        // 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, onBackInvokedCallback);
    }

}
