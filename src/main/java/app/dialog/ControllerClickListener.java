package app.dialog;

import app.async.CoroutineBuildersKt;

import android.view.View;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

import app.fragment.FragmentBase;

import app.reflect.KProperty;

import app.functions.Function2;

import app.lifecycle.LifecycleScopeKt;

/**
 * Click handler shared by two fragments; kind selects the branch and decides which type target
 * must be, so a mismatched pair fails with a ClassCastException on click.
 */
public final class ControllerClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentBase target;

    public ControllerClickListener(int kind, FragmentBase target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        FragmentBase fragmentBase = this.target;
        switch (this.kind) {
            case 0:
                // Kind 0 expects an OptionsFragment; a null onPrimaryClick makes the click a
                // no-op.
                OptionsFragment optionsFragment = (OptionsFragment) fragmentBase;
                Function2 callback = optionsFragment.onPrimaryClick;
                if (callback != null) {
                    callback.invoke(optionsFragment.item, 0);
                    return;
                }
                return;
            default:
                KProperty<Object>[] delegatedProperties = LiveControllerFragment.$$delegatedProperties;
                LiveControllerFragment liveControllerFragment = (LiveControllerFragment) fragmentBase;
                // Launched in the fragment's lifecycle scope, so the menu load is tied to that
                // fragment's lifecycle rather than the click.
                CoroutineBuildersKt.launch(LifecycleScopeKt.getLifecycleScope(liveControllerFragment), null, null, new LiveControllerFragment.MenuLoader(liveControllerFragment, null), 3);
                return;
        }
    }
}
