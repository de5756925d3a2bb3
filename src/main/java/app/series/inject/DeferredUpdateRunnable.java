/*
 * Runs a deferred UI-thread step chosen by kind. Kind 0, posted by PositionTimerTask, saves the
 * series player's watch progress and, near the end of an episode, launches a once-per-second flow
 * that drives NextEpisodeAlertCoroutine. Any other kind treats the target as a DatePicker and,
 * from the last column index down to the first, refreshes each present column's bounds and current
 * value. The target is cast according to kind, so the kind and the target must match.
 */
package app.series.inject;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.channels.TickerChannelsKt;
import kotlinx.coroutines.channels.TickerMode;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.leanback.widget.picker.DatePickerFields;
import androidx.leanback.widget.picker.PickerColumn;

import app.binding.MoviePlayerBinding;
import com.welbera.androidiptv.views.ControllerCallsKt;

import com.welbera.androidiptv.player.series.NextEpisodeAlertCoroutine;
import com.welbera.androidiptv.player.series.SeriesPlayerFragment;

import java.util.concurrent.TimeUnit;

public final class DeferredUpdateRunnable implements Runnable {
    public final Object target;
    /**
     * 0 selects the series-player update; every other value selects the date-picker update.
     */
    public final int kind;

    public DeferredUpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object local_target = this.target;
        switch (this.kind) {
            case 0:
                {
                    SeriesPlayerFragment fragment = (SeriesPlayerFragment) local_target;
                    if (fragment.getPlayer().isPlaying()) {
                        // More than two minutes left counts as watching. Example: a duration of
                        // 3,000,000 ms and a position of 2,900,000 ms leave 100,000 ms, which is
                        // below 120,000, so the status is watched.
                        String status = fragment.getPlayer().getDuration() - fragment.getPlayer().getPosition() > TimeUnit.MINUTES.toMillis(2L)
                                ? "watching" : "watched";
                        fragment.getViewModel().updateWatchProgress(fragment.getPlayer().getPosition(), status);
                        long position = fragment.getPlayer().getPosition();
                        // In the last 35 seconds, start a periodic flow that drives the next-episode alert
                        if (fragment.getPlayer().getDuration() - position < 35000L) {
                            MoviePlayerBinding binding = fragment.getBinding();
                            // Zero is View.VISIBLE, so the flow starts only while the next-episode
                            // view is not yet shown.
                            if (ControllerCallsKt.getBinding(binding.movieController).nextEpisode.getVisibility() != 0) {
                                EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
                                TickerMode tickerMode = TickerMode.FIXED_PERIOD;
                                // A tick a second drives the countdown.
                                // A rendezvous-style channel with suspend on overflow means the
                                // ticker waits for the collector and builds no backlog.
                                ReceiveChannel<Unit> producer = TickerChannelsKt.ticker(1000L, 0L, emptyContext, tickerMode);
                                // flowOn moves only the ticker side to the IO dispatcher; the
                                // onEach action added below runs in the fragment's lifecycle
                                // scope.
                                Flow<Unit> tickerFlow = FlowKt.flowOn(FlowKt.receiveAsFlow(producer), Dispatchers.getIO());
                                NextEpisodeAlertCoroutine alertAction = new NextEpisodeAlertCoroutine(fragment,
                                        binding, null);
                                Flow<Unit> alertFlow = FlowKt.onEach(tickerFlow, alertAction);
                                // Launching in the lifecycle scope cancels the job along with the
                                // fragment's lifecycle; the fragment keeps the job in
                                // nextEpisodeJob.
                                fragment.nextEpisodeJob = FlowKt.launchIn(alertFlow, LifecycleOwnerKt.getLifecycleScope(fragment));
                            }
                        }
                    }
                    return;
                }
            default:
                DatePickerFields datePicker = new DatePickerFields((DatePicker) local_target);
                int[] columnIndices = {datePicker.H, datePicker.G, datePicker.I};
                // Each flag stays true only while every column already handled had N's value equal
                // to L's (for the min) or to M's (for the max). Once a flag is false, later
                // columns take N's actual minimum or maximum instead.
                boolean clampToMin = true;
                boolean clampToMax = true;
                int index = 2;
                // Walks indices 2, 1 and 0 in that order, so the column at index 2 decides the
                // flags for the rest. Example: if at index 2 N's value equals L's but not M's,
                // index 1 takes its min from L and its max from N's actual maximum.
                while (index >= 0) {
                    if (columnIndices[index] >= 0) {
                        int field = DatePickerFields.P[index];
                        PickerColumn column = datePicker.p == null ? null :
                                datePicker.p.get(columnIndices[index]);
                        boolean minChanged;
                        boolean maxChanged = false;
                        if (clampToMin) {
                            int minValue = datePicker.L.get(field);
                            if (minValue != column.getMinValue()) {
                                column.setMinValue(minValue);
                                minChanged = true;
                            } else {
                                minChanged = false;
                            }
                        } else {
                            int actualMinimum = datePicker.N.getActualMinimum(field);
                            if (actualMinimum != column.getMinValue()) {
                                column.setMinValue(actualMinimum);
                                minChanged = true;
                            } else {
                                minChanged = false;
                            }
                        }
                        if (clampToMax) {
                            int maxValue = datePicker.M.get(field);
                            if (maxValue != column.getMaxValue()) {
                                column.setMaxValue(maxValue);
                                maxChanged = true;
                            }
                        } else {
                            int actualMaximum = datePicker.N.getActualMaximum(field);
                            if (actualMaximum != column.getMaxValue()) {
                                column.setMaxValue(actualMaximum);
                                maxChanged = true;
                            }
                        }
                        boolean changed = minChanged | maxChanged;
                        clampToMin &= datePicker.N.get(field) == datePicker.L.get(field);
                        clampToMax &= datePicker.N.get(field) == datePicker.M.get(field);
                        // b is called only when a bound moved, so unchanged columns are left
                        // alone.
                        if (changed) {
                            datePicker.b(columnIndices[index], column);
                        }
                        int value = datePicker.N.get(field);
                        int columnIndex = columnIndices[index];
                        PickerColumn currentColumn = datePicker.p.get(columnIndex);
                        if (currentColumn.getCurrentValue() != value) {
                            currentColumn.setCurrentValue(value);
                            BaseGridView gridView = (VerticalGridView) datePicker.o.get(columnIndex);
                            if (gridView != null) {
                                // The grid position is an offset from the column's min. Example: a
                                // min of 1 and a value of 15 select position 14.
                                gridView.setSelectedPosition(value - datePicker.p.get(columnIndex).getMinValue());
                            }
                        }
                    }
                    index--;
                }
                return;
        }
    }
}
