/*
 * Collects a button, an edit field and a text view found by ID under a given root view. bind looks
 * the three IDs up in a fixed order and either builds the holder or throws naming the first ID it
 * could not find. The root is never stored; it is recovered later from the button's parent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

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
  public View getRoot() {
    // Returns whatever directly contains the button, so this is the layout root only when the
    // button sits directly under it.
    return (View) actionButton.getParent();
  }

  @NonNull
  public static ButtonEditTextBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just searched, which
    // the lines after the block turn into the error message.
    missingId: {
      id = R.id.action_button;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.input_field;
      EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ButtonEditTextBinding(actionButton, inputField, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
