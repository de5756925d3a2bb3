/*
 * Holds the state of a suspended select call: the resume value, a saved select object and a label.
 * When resumed, it calls the owner's f again with itself.
 */
package app.coroutines.select;

import app.coroutines.select.e_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "kotlinx.coroutines.selects.SelectImplementation", f = "Select.kt", l = {453, 456}, m = "doSelectSuspend")
public final class SelectSuspendContinuation extends ContinuationImpl {

    public Object result;

    public e_2 savedSelect;

    public final e_2<Object> owner;

    public int label;

    public SelectSuspendContinuation(e_2 selectImplementation, ContinuationImpl bVar) {
        super(bVar);
        this.owner = selectImplementation;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // The sign bit of label is set before re-entering f; the lower bits are left as they were.
        this.label |= Integer.MIN_VALUE;
        AtomicReferenceFieldUpdater updater = e_2.s;
        return this.owner.f(this);
    }
}
