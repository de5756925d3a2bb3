/*
 * Routes a click by kind: kind 0 reports a secondary press on an options item, kind 1 hides the
 * app-info dialog and reloads its data, and any other kind toggles whether a password field shows
 * its text.
 */
package app.dialog;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function2;

import app.password.PasswordVisibilityController;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public MultiActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target must match the type its kind expects, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                OptionsFragment optionsFragment = (OptionsFragment) this.target;
                Function2 callback = optionsFragment.onSecondaryClick;
                if (callback != null) {
                    callback.invoke(optionsFragment.item, 1);
                    return;
                }
                return;
            case 1:
                AppInfoDialog appInfoDialog = (AppInfoDialog) this.target;
                appInfoDialog.getOnHideAction().invoke();
                appInfoDialog.loadAppInfo();
                return;
            default:
                PasswordVisibilityController passwordVisibilityController = (PasswordVisibilityController) this.target;
                TextView textView = passwordVisibilityController.editText;
                // With no edit text attached, the click is ignored.
                if (textView != null) {
                    // Saved first because changing the transformation method can move the cursor;
                    // -1 means no selection, which the check below skips.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordVisibilityController.editText;
                    // Masked text is unmasked by clearing the method; anything else, including a
                    // custom method, gets the password mask.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordVisibilityController.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordVisibilityController.editText.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordVisibilityController.editText.setSelection(selectionEnd);
                    }
                    passwordVisibilityController.refreshState();
                    return;
                }
                return;
        }
    }
}
