/*
 * Routes a click by kind: kind 0 reports a primary press on an options item, and any other kind
 * starts loading the live controller's menu.
 */
package app.dialog;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

import androidx.fragment.app.Fragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import androidx.lifecycle.LifecycleOwnerKt;

public final class ControllerClickListener implements View.OnClickListener {

    public final int kind;
    public final Fragment target;

    public ControllerClickListener(int kind, Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragmentBase = this.target;
        // The target must be the fragment type its kind expects, otherwise the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                OptionsFragment optionsFragment = (OptionsFragment) fragmentBase;
                Function2 callback = optionsFragment.onPrimaryClick;
                if (callback != null) {
                    // Passes 0 as the action index, while MultiActionClickListener passes 1 for
                    // the same item; a null callback makes the click do nothing.
                    callback.invoke(optionsFragment.item, 0);
                    return;
                }
                return;
            default:
                LiveControllerFragment liveControllerFragment = (LiveControllerFragment) fragmentBase;
                // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(liveControllerFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LiveControllerFragment.MenuLoader(liveControllerFragment, null));
                return;
        }
    }
}
