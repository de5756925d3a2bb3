/*
 * A two-argument dialog callback. It closes both the clicked dialog and its owning context-menu
 * dialog, then opens the system screen for letting this app draw over other apps. The screen is
 * opened through the settings fragment's overlay launcher, so the result returns to that fragment.
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.dialog.ContextMenuDialog;

import kotlin.jvm.functions.Function2;

import com.welbera.androidiptv.main.settings.SettingsFragment;

import kotlin.Unit;

public final class OverlayPermissionClickListener implements Function2 {
    public final ContextMenuDialog owner;
    public final SettingsFragment fragment;

    public OverlayPermissionClickListener(ContextMenuDialog contextMenuDialog, SettingsFragment settingsFragment) {
        this.owner = contextMenuDialog;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        ((Integer) obj2).intValue();
        int i = SettingsFragment.DEFAULT_INDEX;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        this.owner.dismissDialog();
        SettingsFragment settingsFragment = this.fragment;
        // The package: URI points the system screen at this app's own entry. requireActivity
        // throws if the fragment is not attached.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + settingsFragment.requireActivity().getPackageName()));
        settingsFragment.getOverlayLauncher().launch(intent);
        return Unit.INSTANCE;
    }
}
