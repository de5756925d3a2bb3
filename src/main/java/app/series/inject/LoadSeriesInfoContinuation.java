/*
 * Holds the suspended state of SeriesPlayerViewModel.loadSeriesInfo. result receives the value it
 * resumes with, label tracks where it stopped, and invokeSuspend re-enters loadSeriesInfo with
 * this same object.
 */
package app.series.inject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import com.welbera.androidiptv.player.series.SeriesPlayerViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.welbera.androidiptv.player.series.SeriesPlayerViewModel", f = "SeriesPlayerViewModel.kt", l = {74}, m = "loadSeriesInfo")
public final class LoadSeriesInfoContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SeriesPlayerViewModel viewModel;
    public SeriesPlayerViewModel viewModelState;

    public LoadSeriesInfoContinuation(SeriesPlayerViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells loadSeriesInfo that it is being resumed, so it
        // reuses this continuation instead of making a new one.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadSeriesInfo(this);
    }
}
