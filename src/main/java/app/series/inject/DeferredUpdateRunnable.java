package app.series.inject;

import V7.D0_2;
import V7.D_2;
import V7.E_2;
import V7.N_2;
import V7.Z_2;
import V7.x;

import X7.A_2;
import X7.H_2;
import X7.I_2;
import X7.p_2;

import Y7.l_2;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;

import app.binding.MoviePlayerBinding;

import com.welbera.androidiptv.player.series.NextEpisodeAlertCoroutine;
import com.welbera.androidiptv.player.series.SeriesPlayerFragment;

import java.util.concurrent.TimeUnit;

import l0.G_2;

import s6.h_2;

/**
 * Kind 0 updates series playback progress; every other kind refreshes DatePicker columns.
 */
public final class DeferredUpdateRunnable implements Runnable {
    public final Object target;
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
                        // More than two minutes left counts as "watching"; for example, 90 s left
                        // out of 40 minutes counts as "watched".
                        String status = fragment.getPlayer().getDuration() - fragment.getPlayer().getPosition() > TimeUnit.MINUTES.toMillis(2L)
                                ? "watching" : "watched";
                        fragment.getViewModel().updateWatchProgress(fragment.getPlayer().getPosition(), status);
                        long position = fragment.getPlayer().getPosition();
                        // In the last 35 seconds, start a periodic flow that drives the next-episode alert
                        if (fragment.getPlayer().getDuration() - position < 35000L) {
                            MoviePlayerBinding binding = fragment.getBinding();
                            // The alert flow starts only while the next-episode container is not
                            // visible, so ticks during the final 35 s do not restart it.
                            if (binding.overlay.nextEpisode.container.getVisibility() != 0) {
                                h_2 emptyContext = h_2.i;
                                I_2 tickerMode = I_2.FIXED_PERIOD;
                                Z_2 globalScope = Z_2.i;
                                D0_2 dispatcher = N_2.b;
                                s6.f_2 tickerContext = s6.f_2.a_2.a_3.c(dispatcher, emptyContext);
                                H_2 tickerBlock = new H_2(tickerMode, 0L, null);
                                X7.c_2 overflow = X7.c_2.SUSPEND;
                                D_2 start = D_2.DEFAULT;
                                // A rendezvous-style channel with suspend on overflow means the
                                // ticker waits for the collector and builds no backlog.
                                X7.f_2 channel = p_2.a(0, 4, overflow);
                                s6.f_2 producerContext = x.b(globalScope, tickerContext);
                                A_2 producer = new A_2<>(producerContext, channel, true, true);
                                producer.o0(start, producer, tickerBlock);
                                Y7.f_2 tickerFlow = Y7.h_2.m(new Y7.c_2<>(producer, false), c8.b_2.p);
                                NextEpisodeAlertCoroutine alertAction = new NextEpisodeAlertCoroutine(fragment,
                                        binding, null);
                                Y7.N_2 alertFlow = new Y7.N_2(alertAction, tickerFlow);
                                // The job is kept on the fragment and tied to its lifecycle scope.
                                fragment.nextEpisodeJob = E_2.c(G_2.a(fragment), null, null, new l_2(alertFlow, null), 3);
                            }
                        }
                    }
                    return;
                }
            default:
                DatePicker datePicker = (DatePicker) local_target;
                // Columns are walked from the last index down to 0, following the order of
                // DatePicker.P.
                int[] columnIndices = {datePicker.H, datePicker.G, datePicker.I};
                boolean clampToMin = true;
                boolean clampToMax = true;
                int index = 2;
                while (index >= 0) {
                    // A negative index means that field has no column and is skipped.
                    if (columnIndices[index] >= 0) {
                        int field = DatePicker.P[index];
                        k0.b_2 column = datePicker.p == null ? null :
                                datePicker.p.get(columnIndices[index]);
                        boolean minChanged;
                        boolean maxChanged = false;
                        // While every field handled so far equals the minimum date, this field's
                        // range starts at the minimum; otherwise it uses the calendar's natural
                        // range.
                        if (clampToMin) {
                            int minValue = datePicker.L.get(field);
                            if (minValue != column.b) {
                                column.b = minValue;
                                minChanged = true;
                            } else {
                                minChanged = false;
                            }
                        } else {
                            int actualMinimum = datePicker.N.getActualMinimum(field);
                            if (actualMinimum != column.b) {
                                column.b = actualMinimum;
                                minChanged = true;
                            } else {
                                minChanged = false;
                            }
                        }
                        if (clampToMax) {
                            int maxValue = datePicker.M.get(field);
                            if (maxValue != column.c) {
                                column.c = maxValue;
                                maxChanged = true;
                            }
                        } else {
                            int actualMaximum = datePicker.N.getActualMaximum(field);
                            if (actualMaximum != column.c) {
                                column.c = actualMaximum;
                                maxChanged = true;
                            }
                        }
                        boolean changed = minChanged | maxChanged;
                        // The clamp flags stay set only while the current value keeps sitting on
                        // the bound, so lower fields get the full range once a higher one moves
                        // off it.
                        clampToMin &= datePicker.N.get(field) == datePicker.L.get(field);
                        clampToMax &= datePicker.N.get(field) == datePicker.M.get(field);
                        // The column is rebound only when its bounds changed.
                        if (changed) {
                            datePicker.b(columnIndices[index], column);
                        }
                        int value = datePicker.N.get(field);
                        int columnIndex = columnIndices[index];
                        k0.b_2 currentColumn = datePicker.p.get(columnIndex);
                        if (currentColumn.a != value) {
                            currentColumn.a = value;
                            BaseGridView gridView = (VerticalGridView) datePicker.o.get(columnIndex);
                            if (gridView != null) {
                                // Grid rows start at the column minimum, so the row is the value
                                // minus column.b; for example, day 15 with a minimum of 1 is row
                                // 14.
                                gridView.setSelectedPosition(value - datePicker.p.get(columnIndex).b);
                            }
                        }
                    }
                    index--;
                }
                return;
        }
    }
}
