package app.filepicker;

import B6.p_2;

import app.dialog.AlertDialog;
import app.dialog.AppInfoDialog;

import android.view.View;

import java.io.File;

import app.pinui.RemovePinDialogFragment;

import app.ui.hilt.HiltDelegatedFragment;

/**
 * Routes a click by kind: 0 expects a FilePickerFragment, 1 a RemovePinDialogFragment, 2 a
 * HiltDelegatedFragment and 3 an AlertDialog. Any other kind must be an AppInfoDialog, or the cast
 * throws ClassCastException.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final f0.j_2 target;

    public DispatchClickListener(f0.j_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        f0.j_2 target = this.target;
        switch (kind) {
            case 0:
                {
                    // Navigate one directory up and reload the listing
                    FilePickerFragment filePickerFragment = (FilePickerFragment) target;
                    File currentDir = filePickerFragment.currentDir;
                    // currentDir becomes null when already at the filesystem root, where
                    // getParentFile returns null, and also when it was null before.
                    filePickerFragment.currentDir = currentDir != null ? currentDir.getParentFile() : null;
                    filePickerFragment.refreshFiles();
                    return;
                }
            case 1:
                {
                    I6.j_2<Object>[] delegates = RemovePinDialogFragment.delegates;
                    ((RemovePinDialogFragment) target).d0();
                    return;
                }
            case 2:
                {
                    I6.j_2<Object>[] delegates = HiltDelegatedFragment.delegates;
                    ((HiltDelegatedFragment) target).d0();
                    return;
                }
            case 3:
                {
                    AlertDialog alertDialog = (AlertDialog) target;
                    p_2 neutralListener = alertDialog.neutralListener;
                    // With no neutral listener set, the click does nothing.
                    if (neutralListener != null) {
                        neutralListener.invoke(alertDialog.w0, 2);
                    }
                    return;
                }
            default:
                {
                    AppInfoDialog appInfoDialog = (AppInfoDialog) target;
                    // onShowAction runs before loadAppInfo starts loading.
                    appInfoDialog.onShowAction.c();
                    appInfoDialog.loadAppInfo();
                    return;
                }
        }
    }
}
