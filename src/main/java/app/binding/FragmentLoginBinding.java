/*
 * Gives typed access to the login layout. bind requires three text inputs and a submit button,
 * while the constructor looks up a logo, a QR image and a welcome text on its own. bind throws
 * naming the first missing required id. The three other views are found with findViewById on the
 * root, which returns null when the layout lacks them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/**
 * Binding of the login screen: server code, user name and password fields and the login button;
 * the root must be a LinearLayout.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView welcomeText;

  /**
   * Takes only the required views; the other three come from the root, so code that builds this
   * binding directly gets them from whatever root it passes.
   */
  public FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText urlInput,
      @NonNull EditText usernameInput, @NonNull EditText passwordInput, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.logoImage = rootView.findViewById(R.id.logoImage);
    this.qrImage = rootView.findViewById(R.id.qrImage);
    this.welcomeText = rootView.findViewById(R.id.welcomeText);
    this.urlInput = urlInput;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's own root reaches bind; when attachToParent is true,
    // addView attaches it and the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only these four lookups can make bind fail; a layout without qrImage, for example, still
      // binds, with qrImage null.
      id = R.id.url_input;
      EditText urlInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }
      id = R.id.username_input;
      EditText usernameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }
      id = R.id.password_input;
      EditText passwordInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }
      id = R.id.submit_button;
      Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      // The LinearLayout cast throws ClassCastException for a root of any other type.
      return new FragmentLoginBinding((LinearLayout) rootView, urlInput, usernameInput,
          passwordInput, submitButton);
    }
    // getResourceName turns the id that failed into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
