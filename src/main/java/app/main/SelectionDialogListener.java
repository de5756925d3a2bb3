/*
 * Dialog click handler that records a chosen item. When invoked it ignores the clicked position,
 * stores its own itemIndex in the AppViewModel's count LiveData and dismisses the dialog.
 */
package app.main;

import kotlin.jvm.functions.Function2;

import android.content.DialogInterface;

import com.welbera.androidiptv.app.main.MainActivity;

import kotlin.Unit;

public final class SelectionDialogListener implements Function2 {

    public final MainActivity activity;
    public final int itemIndex;

    public SelectionDialogListener(final MainActivity activity, final int itemIndex) {
        this.activity = activity;
        this.itemIndex = itemIndex;
    }

    @Override
    public final Object invoke(Object db, Object i) {
        final DialogInterface dialog = (DialogInterface) db;
        ((Integer) i).intValue();

        MainActivity mainActivity = this.activity;
        int startCode = MainActivity.startCode;

        AppViewModel viewModel = (AppViewModel) mainActivity.viewModel.getValue();
        // LiveData.setValue must be called on the main thread, so this listener must be invoked
        // there.
        viewModel.getCountLiveData().setValue(this.itemIndex);

        // A null dialog skips the dismiss, but the value is still set.
        if (dialog != null) {
            dialog.dismiss();
        }
        return Unit.INSTANCE;
    }
}
