/*
 * A single click listener that runs one of five actions, chosen by kind. The actions are: checking
 * and saving a parental password from a dialog, forwarding a clicked channel option to its
 * adapter's callback, forwarding an app item to the apps adapter's listener, toggling focus or the
 * category picker in the multiscreen player, and forwarding a clicked program to its view model's
 * callback. Target and argument are fixed at construction and cast per kind inside onClick, so a
 * listener holds no changing state.
 */
package app.ui.hilt;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import app.binding.FormBinding;
import app.binding.PlayerBinding;

import app.apps.AppsAdapter;

import app.main2.ChannelListAdapter;

import app.settings.Option;

import app.ui.dispatch.DispatchFunction1;

import app.state2.ProgramFormatKt;

import app.ui.programs.ShowDetailsViewModel;

import com.welbera.androidiptv.multiscreen.MultiscreenFragment;
import com.welbera.dataprovider.models.AppItem;
import com.welbera.dataprovider.models.Program;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

// Shared click listener; kind selects which handler runs.
public final class ClickHandler implements View.OnClickListener {
    /**
     * Values 0 to 3 pick their own branch, and any other value falls through to the program
     * branch.
     */
    public final int kind;
    /**
     * Both are typed Object and are only cast in onClick, so a pairing that does not fit kind
     * fails with a ClassCastException at click time, not at construction.
     */
    public final Object target, argument;

    public ClickHandler(Object target, int kind, Object argument) {
        this.kind = kind;  this.target = target;  this.argument = argument; }

    @Override
    public final void onClick(View v) {
        Object target = this.target, argument = this.argument;
        // Kind picks the handler, and target and argument must match it: 0
        // FormBinding/PasswordDialog, 1 ChannelListAdapter/ChannelViewHolder, 2 AppsAdapter/AppItem, 3
        // PlayerBinding/MultiscreenFragment, others ShowDetailsViewModel/ProgramViewHolder.
        switch (kind) {
            case 0:
                KProperty<Object>[] properties = PasswordDialog.delegatedProperties;
                EditText secondField = ((FormBinding) target).secondField;
                // Checks run in order and only the first failure is reported; with both fields
                // blank, only the second field gets an error.
                String pwd = secondField.getText().toString(),
                confirm = ((FormBinding) target).firstField.getText().toString();
                if (StringsKt.isBlank(pwd))   secondField.setError("Please enter password");
                else if (StringsKt.isBlank(confirm))  ((FormBinding) target).firstField.setError("Please confirm password");
                else if (!pwd.equals(confirm))
                    Toast.makeText(((PasswordDialog) argument).requireContext(), "Password doesn't match", 0).show();
                else {
                    PasswordDialog fragment = (PasswordDialog) argument;
                    // The pin is written first, then pinUpdated is posted so observers learn of
                    // the change, and only then is the dialog dismissed.
                    ProgramFormatKt.cacheWrite(((app.filemanager.FileManagerPinViewModel) fragment.preferenceHolder.getValue()).getRepository().getPreferences().get(" parental_pin"), pwd);
                    ((com.welbera.androidiptv.main.settings.SettingsViewModel) fragment.settingsViewModel.getValue()).pinUpdated.postValue(Boolean.TRUE);
                    fragment.dismiss();
                }
                break;
            case 1:
                // RecyclerView reports -1 (NO_POSITION) for a holder that is no longer bound. The
                // range check maps that, or any index at or past the list size (e.g. 3 in a list
                // of 3), to null so no callback fires.
                int position = ((ChannelListAdapter.ChannelViewHolder) argument).getBindingAdapterPosition();
                ChannelListAdapter adapter = (ChannelListAdapter) target;
                Option option = position >= 0 && position < adapter.getCurrentList().size()
                        ? (Option) adapter.getCurrentList().get(position) : null;
                if (option != null) {
                    // An unset callback is skipped without error.
                    Function1 callback = adapter.getOnItemClick();
                    if (callback != null) callback.invoke(option);
                }
                break;
            case 2:
                DispatchFunction1 cd = ((AppsAdapter) target).appClickListener;
                // The AppItem is bound when the listener is created, so no position lookup is
                // needed.
                if (cd != null) cd.invoke((AppItem) argument);
                break;
            case 3:
                KProperty<Object>[] bindingProperties = MultiscreenFragment.bindingProperties;
                PlayerBinding binding = (PlayerBinding) target;
                MultiscreenFragment fragment = (MultiscreenFragment) argument;
                // The first click only focuses the primary video view, and a click while it
                // already has focus opens the category picker with 1.
                if (binding.primaryVideoView.hasFocus())  fragment.showCategoryPicker(1);
                else                                      binding.primaryVideoView.requestFocus();
                break;
            default:
                // Same bounds rule as the channel branch: -1 or an out-of-range position yields
                // null and no callback.
                int position2 = ((ShowDetailsViewModel.ProgramViewHolder) argument).getBindingAdapterPosition();
                ShowDetailsViewModel viewModel = (ShowDetailsViewModel) target;
                Program program = position2 >= 0 && position2 < viewModel.getCurrentList().size()
                        ? (Program) viewModel.getCurrentList().get(position2) : null;
                if (program != null) {
                    Function1 callback2 = viewModel.getClickListener();
                    if (callback2 != null) callback2.invoke(program);
                }
        }
    }
}
