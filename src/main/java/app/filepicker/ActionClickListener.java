/*
 * One click listener class serves four targets, chosen by the kind passed at construction. Kind 0
 * dismisses a FilePickerFragment. Kind 1 clears the EditText in field i of its target and then
 * calls q(). Kind 2 calls u(). Any other kind launches a PrevChannelCoroutine for a
 * LiveControllerFragment's view model. The target must match the type that its kind expects, or
 * the cast throws ClassCastException on click.
 */
package app.filepicker;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

import androidx.lifecycle.ViewModelKt;

import app.preview.LivePlayerViewModel;
import app.preview.PrevChannelCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                {
                    KProperty<Object>[] delegates = FilePickerFragment.delegates;
                    ((FilePickerFragment) obj).dismiss();
                    return;
                }
            case 1:
                {
                    // When the EditText is null, nothing happens. q() runs whenever the EditText
                    // exists, even if its text is null.
                    s3.e_2 delegate = (s3.e_2) obj;
                    EditText editText = delegate.i;
                    if (editText != null) {
                        Editable editable = editText.getText();
                        if (editable != null) {
                            editable.clear();
                        }
                        delegate.q();
                    }
                    return;
                }
            case 2:
                ((s3.k) obj).u();
                return;
            default:
                {
                    KProperty<Object>[] delegates = LiveControllerFragment.delegates;
                    LivePlayerViewModel viewModel = ((LiveControllerFragment) obj).getViewModel();
                    viewModel.getClass();
                    // The coroutine is launched in the view model's scope, so it is cancelled when
                    // the view model is cleared, not when the fragment's view goes away.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrevChannelCoroutine(viewModel, null));
                    return;
                }
        }
    }
}
