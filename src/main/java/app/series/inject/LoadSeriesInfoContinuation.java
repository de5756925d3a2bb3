package app.series.inject;

import com.welbera.androidiptv.player.series.SeriesPlayerViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the state of the suspend function loadSeriesInfo across resumptions.
 */
@u6.e_2(c = "com.welbera.androidiptv.player.series.SeriesPlayerViewModel", f = "SeriesPlayerViewModel.kt", l = {74}, m = "loadSeriesInfo")
public final class LoadSeriesInfoContinuation extends u6.c_2 {
    public Object result;
    public int label;
    public final SeriesPlayerViewModel viewModel;
    public SeriesPlayerViewModel viewModelState;

    public LoadSeriesInfoContinuation(SeriesPlayerViewModel viewModel, u6.c_2 continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit tells loadSeriesInfo it is resuming and not making a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadSeriesInfo(this);
    }
}
