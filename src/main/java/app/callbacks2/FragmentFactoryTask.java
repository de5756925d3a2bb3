/*
 * A no-argument factory whose switchId, chosen at construction, picks the result. Ids 0, 2, 3 and
 * 5 give new list and row adapters, and id 4 gives a new OkHttpClient. Id 6 gives a non-cancelable
 * progress dialog carrying an update message. Id 1, and any id outside 0 to 6, gives Unit. Each
 * branch that returns an object builds a new one, so results are not shared between calls.
 */
package app.callbacks2;

import app.binding.FrameProgressTextBinding;
import app.dialog.ProgressDialog;
import app.home.RowsAdapter;
import app.sports.rows.TypedRowAdapter;
import app.ui.catchup.CatchupChannelsFragment;
import app.ui.list.RowListAdapter;
import app.update2.UpdateDialogActivity;

import kotlin.jvm.functions.Function0;

import channellist.ChannelAdapter;

import com.welbera.androidiptv.main.home.HomeFragment;
import com.welbera.androidiptv.main.settings.SettingsFragment;
import com.welbera.androidiptv.main.sports.SportsEventFragment;
import com.welbera.epg.EPGViewer;

import kotlin.reflect.KProperty;

import kotlin.ResultKt;
import kotlin.Unit;

import okhttp3.OkHttpClient;

public final class FragmentFactoryTask implements Function0 {
    public final int switchId;

    public FragmentFactoryTask(int tmp) {
        this.switchId = tmp;
    }

    @Override
    public final Object invoke() {
        switch (this.switchId) {
            case 0:
                int defaultIndex = SettingsFragment.DEFAULT_INDEX;
                return new RowListAdapter();
            case 1:
                return Unit.INSTANCE;
            case 2:
                KProperty<Object>[] kPropertyArr = SportsEventFragment.bindingProperties;
                return new TypedRowAdapter<>();
            case 3:
                int i = CatchupChannelsFragment.initialPosition;
                return new ChannelAdapter();
            case 4:
                // Each call builds a separate client with its own connection pool and dispatcher,
                // so callers that want to share those resources must keep and reuse the returned
                // instance.
                return new OkHttpClient();
            case 5:
                int i2 = HomeFragment.DEFAULT_INDEX;
                return new RowsAdapter();
            case 6:
                int i3 = UpdateDialogActivity.requestCode;
                ProgressDialog progressDialog = new ProgressDialog();
                // A non-cancelable dialog is not closed by the back key or by an outside touch; it
                // stays until code dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.message = "Updating App to latest version";
                // Reading the view binding before the dialog's view exists can throw. Any failure
                // is caught and wrapped as a Result failure that is then discarded. The dialog is
                // still returned, and its message field still holds the text.
                try {
                    KProperty<Object> bindingProperty = ProgressDialog.delegatedProperties[0];
                    ((FrameProgressTextBinding) progressDialog.bindingDelegate.getValue(progressDialog, bindingProperty)).textView.setText("Updating App to latest version");
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return progressDialog;
            default:
                KProperty<Object>[] kPropertyArr2 = EPGViewer.delegatedProperties;
                return Unit.INSTANCE;
        }
    }
}
