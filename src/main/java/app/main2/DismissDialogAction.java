/*
 * Two-argument callback that dismisses the dialog given first, skipping a null one, and returns
 * Unit; the second argument must be an Integer or the cast throws.
 */
package app.main2;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.Unit;

public final class DismissDialogAction implements Function2 {
    @Override
    public final Object invoke(Object dialog, Object which) {
        ((Integer) which).intValue();
        KProperty<Object>[] m = MainFragmentSMode.propertyRefs;
        if (dialog != null) {
            ((DialogInterface) dialog).dismiss();
        }
        return Unit.INSTANCE;
    }
}
