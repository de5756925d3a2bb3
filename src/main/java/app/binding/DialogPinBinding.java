/*
 * Wraps a PIN dialog layout whose root is a FrameLayout, exposing the PIN input and its button.
 * bind looks up the input first and then the button, and throws naming the first missing id
 * instead of returning a partial binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/**
 * Binds the PIN dialog: the PIN field and its button.
 */
public final class DialogPinBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EditText pinInput;

  @NonNull
  public final Button button;

  public DialogPinBinding(@NonNull FrameLayout rootView, @NonNull EditText pinInput,
      @NonNull Button button) {
    this.rootView = rootView;
    this.pinInput = pinInput;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPinBinding bind(@NonNull View rootView) {
    // Holds the id last searched for, which the error message reports.
    int id;
    missingId: {
      id = R.id.pin_input;
      EditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless it is a FrameLayout.
      return new DialogPinBinding((FrameLayout) rootView, pinInput, button);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
