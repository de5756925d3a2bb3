/*
 * Wraps the inflated VPN configuration layout in typed references. bind looks up six children by
 * id, in a fixed order, under a FrameLayout root. It either returns a binding holding all of them
 * or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/**
 * Binds the VPN configuration dialog: the server row and its text, the account fields, the save
 * button and the progress shown while the servers load.
 */
public final class DialogConfigureVpnBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are views found beneath it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View serverRow;

  @NonNull
  public final TextView serverText;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ProgressBar progress;

  public DialogConfigureVpnBinding(@NonNull FrameLayout rootView, @NonNull View serverRow,
      @NonNull TextView serverText, @NonNull EditText usernameInput,
      @NonNull EditText passwordInput, @NonNull Button saveButton, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.serverRow = serverRow;
    this.serverText = serverText;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
    this.saveButton = saveButton;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfigureVpnBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a failed lookup the error can still name the
    // missing view.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the error
    // below, so only a complete set of views returns.
    missingId: {
      id = R.id.server_row;
      // ViewBindings.findChildViewById searches the root's descendants and returns null when none
      // has the id.
      View serverRow = ViewBindings.findChildViewById(rootView, id);
      if (serverRow == null) {
        break missingId;
      }

      id = R.id.server_text;
      TextView serverText = ViewBindings.findChildViewById(rootView, id);
      if (serverText == null) {
        break missingId;
      }

      id = R.id.username_input;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new DialogConfigureVpnBinding((FrameLayout) rootView, serverRow, serverText,
          usernameInput, passwordInput, saveButton, progress);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows the
    // layout's id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
