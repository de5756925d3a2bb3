package app.binding;

import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * The Button is the root and the EditText is its companion view, both supplied by the caller.
 */
public final class ButtonEditBinding implements I1.a_2 {
    @NonNull
    public final Button rootView;

    @NonNull
    public final EditText editText;

    public ButtonEditBinding(@NonNull Button rootView, @NonNull EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }
}
