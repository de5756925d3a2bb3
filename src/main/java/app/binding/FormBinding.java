/*
 * Holds a frame layout root with two buttons and two edit fields. bind searches for the four IDs
 * in order, stopping at the first that is absent and throwing with that ID's resource name. Only
 * when all four are found does it cast the root and build the holder.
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

public final class FormBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final EditText firstField;

  @NonNull
  public final EditText secondField;

  public FormBinding(@NonNull FrameLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull EditText firstField, @NonNull EditText secondField) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstField = firstField;
    this.secondField = secondField;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure path: break leaves id at the ID that
    // was missing.
    missingId: {
      id = R.id.firstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.firstField;
      EditText firstField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (firstField == null) {
        break missingId;
      }

      // The view stored as secondField is fetched by the inputField ID.
      id = R.id.inputField;
      EditText secondField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (secondField == null) {
        break missingId;
      }

      return new FormBinding((FrameLayout) rootView, firstButton, secondButton, firstField,
          secondField);
    }
    // getResourceName turns the numeric ID into a readable name in the form package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
