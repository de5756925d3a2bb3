/*
 * Pairs a Button root with an EditText in final fields for ViewBinding callers; getRoot returns
 * the Button, and neither view is inflated or looked up here.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ButtonEditBinding implements ViewBinding {
    @NonNull
    public final Button rootView;

    @NonNull
    public final EditText editText;

    public ButtonEditBinding(@NonNull Button rootView, @NonNull EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }
}
