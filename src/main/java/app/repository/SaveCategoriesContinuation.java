/*
 * Continuation for a suspended saveCategories call. It holds the values the function needs across
 * its suspension points and re-enters the function with the result.
 */
package app.repository;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.acmeapps.dataprovider.repository.SyncRepository", f = "SyncRepository.kt", l = {154, 164, 165, 166}, m = "saveCategories")
public final class SaveCategoriesContinuation extends ContinuationImpl {
    // These saved fields hold values from the suspended call so that it can continue after
    // resuming.
    public SyncRepository savedRepository;
    public Object savedFirst;
    public Object savedSecond;
    public ArrayList savedList;
    public Object result;
    public final SyncRepository repository;
    public int label;

    public SaveCategoriesContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super((Continuation) continuation);
        this.repository = syncRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // high bit marks the call as a resumption
        this.label |= 0x80000000;
        // Both arguments are null because the resumed call reads its state back from this
        // continuation's saved fields.
        return SyncRepository.saveCategories(this.repository, null, null, this);
    }
}
