/*
 * Gives the change-PIN dialog typed access to its button, its PIN field and both input layouts.
 * inflate creates the layout without attaching it, and bind then finds each view by id and fails
 * with the name of the first one missing. The confirmation layout is bound, but its own text field
 * has no field of its own in this binding.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.welbera.androidiptv.R;

/**
 * Binds the change-PIN dialog: the PIN field and its layout, the confirmation field's layout and
 * the button.
 */
public final class DialogUpdatePinBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText pinText;

  @NonNull
  public final TextInputLayout pinTextLayout;

  @NonNull
  public final TextInputLayout confirmTextLayout;

  /**
   * Public, so a caller may build it from views it already holds; bind is the path that checks
   * them.
   */
  public DialogUpdatePinBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull EditText pinText, @NonNull TextInputLayout pinTextLayout,
      @NonNull TextInputLayout confirmTextLayout) {
    this.rootView = rootView;
    this.button = button;
    this.pinText = pinText;
    this.pinTextLayout = pinTextLayout;
    this.confirmTextLayout = confirmTextLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it only supplies layout params; attaching happens in the
    // next step, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatePinBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so a missing view can be reported by name.
    int id;
    // Labelled block: any failed lookup breaks out to the exception below, and only the case where
    // all four views are found returns.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.pin_text;
      EditText pinText = ViewBindings.findChildViewById(rootView, id);
      if (pinText == null) {
        break missingId;
      }

      id = R.id.pin_text_layout;
      TextInputLayout pinTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinTextLayout == null) {
        break missingId;
      }

      id = R.id.confirm_text_layout;
      TextInputLayout confirmTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmTextLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a FrameLayout.
      return new DialogUpdatePinBinding((FrameLayout) rootView, button, pinText, pinTextLayout,
          confirmTextLayout);
    }
    // getResourceName gives the full name of the id, such as one ending in id/pin_text, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
