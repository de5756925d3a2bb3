package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holder for a button, an input field and a status text; views are passed in directly.
 */
public final class ButtonEditTextBinding implements ViewBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView statusText;

  public ButtonEditTextBinding(@NonNull Button actionButton, @NonNull EditText inputField,
      @NonNull TextView statusText) {
    this.actionButton = actionButton;
    this.inputField = inputField;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return actionButton;
  }
}
