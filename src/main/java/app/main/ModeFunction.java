/*
 * A two-argument function whose behavior depends on mode. Mode 0 treats its arguments as a dialog
 * click and dismisses the dialog. Any other mode treats them as an Integer accumulator and a
 * coroutine context element.
 */
package app.main;

import kotlin.jvm.functions.Function2;

import android.content.DialogInterface;

import kotlin.Unit;

import kotlin.coroutines.CoroutineContext;

public final class ModeFunction implements Function2 {

    public final int mode;

    public ModeFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                final DialogInterface dialog = (DialogInterface) p1;
                int which = (Integer) p2;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            default:
                final int count = (Integer) p1;
                final CoroutineContext.Element element = (CoroutineContext.Element) p2;
                // The element is ignored, so applying this once per element starting from 0 over
                // three elements returns 3.
                return count + 1;
        }
    }
}
