/*
 * Binds the settings form: a ConstraintLayout root with URL, password and EPG text inputs, a
 * connect button, two vector images and the xtream label. bind looks up nine child ids in a fixed
 * order and throws, naming the id, at the first one missing. imageView16 and the view12
 * ConstraintLayout must be present but are not kept.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button connectBtn;

  @NonNull
  public final EditText epgInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final ImageView vector29;

  @NonNull
  public final ImageView vector30;

  @NonNull
  public final TextView xtream;

  /**
   * Parameters follow field order: the button, the three inputs in alphabetical order, then the
   * two images and the label.
   */
  public SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button connectBtn,
      @NonNull EditText epgInput, @NonNull EditText passwordInput, @NonNull EditText urlInput,
      @NonNull ImageView vector29, @NonNull ImageView vector30, @NonNull TextView xtream) {
    this.rootView = rootView;
    this.connectBtn = connectBtn;
    this.epgInput = epgInput;
    this.passwordInput = passwordInput;
    this.urlInput = urlInput;
    this.vector29 = vector29;
    this.vector30 = vector30;
    this.xtream = xtream;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the exception names exactly which settings view is
    // missing.
    int id;
    missingId: {
      id = R.id.connect_btn;
      Button connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.epg_input;
      EditText epgInput = ViewBindings.findChildViewById(rootView, id);
      if (epgInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.url_input;
      EditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.imageView16;
      // Checked only so that binding fails on a layout without it; the reference goes out of scope
      // unused.
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.vector29;
      ImageView vector29 = ViewBindings.findChildViewById(rootView, id);
      if (vector29 == null) {
        break missingId;
      }

      id = R.id.vector30;
      ImageView vector30 = ViewBindings.findChildViewById(rootView, id);
      if (vector30 == null) {
        break missingId;
      }

      id = R.id.view12;
      // view12 must be a ConstraintLayout child. As with imageView16, only its presence matters
      // here.
      ConstraintLayout view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.xtream;
      TextView xtream = ViewBindings.findChildViewById(rootView, id);
      if (xtream == null) {
        break missingId;
      }

      // The root is cast after all nine lookups pass; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new SettingsBinding((ConstraintLayout) rootView, connectBtn, epgInput, passwordInput,
          urlInput, vector29, vector30, xtream);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
