/*
 * Handles clicks for several dialog fragments, chosen by kind. Kind 0 moves a FilePickerFragment
 * up one directory. Kinds 1 and 2 dismiss a PinDialog or a PasswordDialog. Kind 3 invokes an
 * AlertDialog's neutral listener. Any other kind runs an AppInfoDialog's show action and then
 * loads its app info. The constructor takes the target before the kind, unlike
 * ActionClickListener. The target must match its kind's type, or the cast fails on click.
 */
package app.filepicker;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

import app.dialog.AlertDialog;
import app.dialog.AppInfoDialog;

import android.view.View;

import java.io.File;

import pin.PinDialog;

import app.ui.hilt.PasswordDialog;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogFragment target;

    public DispatchClickListener(DialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        DialogFragment target = this.target;
        switch (kind) {
            case 0:
                {
                    // Navigate one directory up and reload the listing
                    FilePickerFragment filePickerFragment = (FilePickerFragment) target;
                    File currentDir = filePickerFragment.getCurrentDir();
                    // At the file-system root getParentFile() returns null, and a null current
                    // directory stays null. refreshFiles() runs in both cases.
                    filePickerFragment.setCurrentDir(currentDir != null ? currentDir.getParentFile() : null);
                    filePickerFragment.refreshFiles();
                    return;
                }
            case 1:
                {
                    KProperty<Object>[] delegates = PinDialog.delegatedProperties;
                    ((PinDialog) target).dismiss();
                    return;
                }
            case 2:
                {
                    KProperty<Object>[] delegates = PasswordDialog.delegatedProperties;
                    ((PasswordDialog) target).dismiss();
                    return;
                }
            case 3:
                {
                    AlertDialog alertDialog = (AlertDialog) target;
                    Function2 neutralListener = alertDialog.getNeutralListener();
                    if (neutralListener != null) {
                        // getDialog() may pass null when the fragment has no dialog. With no
                        // neutral listener set, the click does nothing.
                        neutralListener.invoke(alertDialog.getDialog(), 2);
                    }
                    return;
                }
            default:
                {
                    AppInfoDialog appInfoDialog = (AppInfoDialog) target;
                    // The show action is invoked before loading starts, so its effects are already
                    // in place when loadAppInfo runs.
                    appInfoDialog.getOnShowAction().invoke();
                    appInfoDialog.loadAppInfo();
                    return;
                }
        }
    }
}
