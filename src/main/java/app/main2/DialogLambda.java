/*
 * Implements a two-argument Kotlin function whose branch is fixed by the kind given at
 * construction. Kind 1 is a fold step over coroutine context elements that counts thread context
 * elements; every other kind dismisses the dialog passed first, if any, and returns Unit.
 */
package app.main2;

import kotlinx.coroutines.ThreadContextElement;

import android.content.DialogInterface;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.Unit;

/**
 * Two-argument lambdas selected by kind: dialog dismissal, or counting context elements.
 */
public final class DialogLambda implements Function2 {
    public final int kind;

    public DialogLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object dialog, Object which) {
        return switch (kind) {
            case 0 -> {
                ((Integer) which).intValue();
                KProperty<Object>[] m = MainFragment.propertyRefs;
                if (dialog != null) {
                    ((DialogInterface) dialog).dismiss();
                }
                yield Unit.INSTANCE;
            }
            case 1 -> {
                CoroutineContext.Element element = (CoroutineContext.Element) which;
                // Elements that are not thread context elements pass the accumulator through
                // unchanged.
                if (!(element instanceof ThreadContextElement)) {
                    yield dialog;
                }
                Integer n = (dialog instanceof Integer) ? (Integer) dialog : null;
                int count = n != null ? n : 1;
                // An accumulator that is not an Integer counts as 1 and yields 2; an accumulator
                // of 0 yields the element itself; 2 yields 3.
                yield count == 0 ? element : (Object) (count + 1);
            }
            default -> {
                ((Integer) which).intValue();
                if (dialog != null) {
                    ((DialogInterface) dialog).dismiss();
                }
                yield Unit.INSTANCE;
            }
        };
    }
}
