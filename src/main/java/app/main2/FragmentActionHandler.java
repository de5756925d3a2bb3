/*
 * Implements a one-argument Kotlin function whose branch is fixed by kind, with receiver and
 * argument captured at construction and cast in each branch. Kind 0 shows or hides progress on the
 * S-mode fragment's binding, and kind 1 removes a pending resume task from a dispatcher's handler.
 * Kind 2 starts playback of a chosen multiscreen menu item. Any other kind forwards a value to an
 * observer only while a SingleLiveEvent is pending.
 */
package app.main2;

import app.binding.HomeBinding;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welbera.androidiptv.multiscreen.MultiscreenFragment;
import com.welbera.dataprovider.models.Menu;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import app.coroutines.SingleLiveEvent;
import dev.cydalor.onplayer.core.VideoPlayer;
import dispatch.HandlerDispatcher;
import dispatch.ResumeTask;
import multiscreen.PlayMediaCoroutine;
import app.dialog.ContextMenuDialog;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One-argument handlers selected by kind: progress display, callback removal,
 * multiscreen menu selection and one-shot delivery.
 */
public final class FragmentActionHandler implements Function1 {
    public final int kind;
    /**
     * Cast without checks in each branch, so pairing a receiver with the wrong kind throws
     * ClassCastException on the first call.
     */
    public final Object receiver;
    public final Object argument;

    public FragmentActionHandler(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                KProperty<Object>[] m = MainFragmentSMode.propertyRefs;
                // A null event changes nothing.
                if (value != null) {
                    ProgressEvent event = (ProgressEvent) value;
                    String message = event.message;
                    HomeBinding binding = (HomeBinding) receiver;
                    View progress = binding.progressView;
                    // Hiding also shows the message as a long toast; requireContext throws if the
                    // fragment is already detached.
                    if (event.show) {
                        binding.messageText.setText(message);
                        progress.setVisibility(View.VISIBLE);
                    } else {
                        progress.setVisibility(View.GONE);
                        Context ctx = ((MainFragmentSMode) argument).requireContext();
                        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ((HandlerDispatcher) receiver).handler.removeCallbacks((ResumeTask) argument);
                return Unit.INSTANCE;
            case 2:
                int menuId = ((Menu) value).getId();
                KProperty<Object>[] mp = MultiscreenFragment.bindingProperties;
                MultiscreenFragment fragment = (MultiscreenFragment) receiver;
                // Active screen 1 selects player 1; any other value selects player 2.
                VideoPlayer targetPlayer = (fragment.getViewModel().getActiveScreen() == 1) ? fragment.getPlayer1() : fragment.getPlayer2();
                // Without both user and server settings nothing plays, but the context menu dialog
                // is still dismissed.
                if (fragment.getViewModel().getSettings().getUser() != null && fragment.getViewModel().getSettings().getServer() != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayMediaCoroutine(fragment, menuId, targetPlayer, null));
                }
                ((ContextMenuDialog) argument).dismiss();
                return Unit.INSTANCE;
            default:
                // compareAndSet clears the pending flag atomically, so only the first value after
                // the flag is set is delivered. Later values are dropped until the flag is set
                // again.
                if (((SingleLiveEvent) receiver).pending.compareAndSet(true, false)) {
                    ((Observer) argument).onChanged(value);
                }
                return Unit.INSTANCE;
        }
    }
}
