/*
 * Handles a dialog button press by recording user activity on the player view model and then
 * dismissing the dialog.
 */
package app.preview;

import android.content.DialogInterface;

import com.welbera.androidiptv.main.preview.LivePlayerFragment;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.Unit;

public final class DialogDismissCallback implements Function2 {
    public final LivePlayerFragment fragment;

    public DialogDismissCallback(LivePlayerFragment livePlayerFragment) {
        this.fragment = livePlayerFragment;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        ((Integer) obj2).intValue();
        KProperty[] delegatedProperties = LivePlayerFragment.delegatedProperties;

        // Activity is recorded first, so it is still recorded when the dialog argument is null and
        // only the dismissal is skipped.
        fragment.getLivePlayerViewModel().updateLastActivity();
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        return Unit.INSTANCE;
    }

}
