/*
 * Serves two unrelated roles, chosen by how it is constructed. As a completer task it registers a
 * cancel hook that sets a shared AtomicBoolean, then queues a ForegroundTask carrying that flag
 * and the updater on a serial executor. As a leanback key listener it reacts to key-down events on
 * a GuideFragment by changing the visibility of the settings controls. On back it also moves focus
 * in the list.
 */
package app.work2;

import android.view.KeyEvent;

import androidx.leanback.widget.VerticalRecyclerView;

import app.main2.ControlVisibility.ControlVisibilityState;

import com.welbera.androidiptv.main.guide.GuideFragment;

import futures.CancellationHandle;
import futures.Completer;

import java.util.concurrent.atomic.AtomicBoolean;

import reflect.types.KProperty;

import taskexec.TaskExecutor;

import tasks.ForegroundTask;

import workutil.ForegroundUpdater;
import workutil.SerialExecutor;

/**
 * Used either as a key listener (a {@link GuideFragment} and its list) or as a completer task
 * (an executor and a {@link ForegroundUpdater}).
 */
public final class GuideKeyHandler implements Completer.CompleterTask, androidx.leanback.widget.a_2.b_2 {

    /**
     * Typed Object because it holds either a TaskExecutor or a GuideFragment; calling the other
     * role's method throws ClassCastException.
     */
    public final Object executor;
    public final Object updater;

    public GuideKeyHandler(final Object executor, final Object updater) {
        this.executor = executor;
        this.updater = updater;
    }

    @Override
    public Object attachCompleter(Completer.CompleterScope completer) {
        final AtomicBoolean isDone = new AtomicBoolean(false);
        // Kind 0 of SwitchRunnable sets this flag to true when the completer is cancelled, and the
        // same flag is handed to the ForegroundTask.
        final SwitchRunnable onCancellation = new SwitchRunnable(0, isDone);
        final DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        final CancellationHandle cancellationHandle = completer.cancellation;
        if (cancellationHandle != null) {
            cancellationHandle.onCancel(onCancellation, directExecutor);
        }

        final ForegroundTask task = new ForegroundTask(isDone, completer, (ForegroundUpdater) this.updater, 2);
        ((SerialExecutor) (TaskExecutor) this.executor).execute(task);
        return "setForegroundAsync";
    }

    @Override
    public boolean e(KeyEvent event) {
        final KProperty<Object>[] kPropertyArr = GuideFragment.$$delegatedProperties;
        if (event.getAction() == 0) {
            // 4: back, 21: D-pad left, 22: D-pad right
            int keyCode = event.getKeyCode();
            GuideFragment fragment = (GuideFragment) this.executor;
            if (keyCode != 4) {
                if (keyCode != 21) {
                    if (keyCode == 22) {
                        fragment.getSettings().setVisibility(ControlVisibilityState.ICONS_ONLY);
                        fragment.getFilterViewModel().setEnabled(false);
                    }
                } else {
                    fragment.getSettings().setVisibility(ControlVisibilityState.VISIBLE);
                }
            } else {
                fragment.getSettings().setVisibility(ControlVisibilityState.VISIBLE);
                ((VerticalRecyclerView)this.updater).requestFocus(17);
            }
        }
        // Always returns false, leaving the event unconsumed so other handlers still see it.
        return false;
    }
}
