/*
 * Continuation for HomeViewModel.updateSection that keeps the PagingEvents.Event in section, plus
 * the last result and labelBits, between suspensions. invokeSuspend records the result, sets the
 * sign bit of labelBits, and calls updateSection again, passing null as the first argument and
 * this object as the continuation.
 */
package ui.home;

import app.paging.PagingEvents;

import com.welbera.androidiptv.main.home.HomeViewModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.welbera.androidiptv.main.home.HomeViewModel", f = "HomeViewModel.kt", l = {122, 126, 163}, m = "updateSection")
public final class UpdateSectionContinuation extends ContinuationImpl {
    public PagingEvents.Event section;
    public Object result;
    public int labelBits;
    public final HomeViewModel viewModel;

    public UpdateSectionContinuation(HomeViewModel homeViewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = homeViewModel;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.viewModel.updateSection(null, this);
    }
}
