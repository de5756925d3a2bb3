/*
 * Holds a frame layout root with one button and three edit fields. bind looks the four IDs up in
 * order, throwing with the name of the first one not found, and only then casts the root and
 * builds the holder.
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

public final class ThreeFieldFormBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText firstField;

  @NonNull
  public final EditText secondField;

  @NonNull
  public final EditText thirdField;

  public ThreeFieldFormBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull EditText firstField, @NonNull EditText secondField, @NonNull EditText thirdField) {
    this.rootView = rootView;
    this.button = button;
    this.firstField = firstField;
    this.secondField = secondField;
    this.thirdField = thirdField;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeFieldFormBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with id left at the ID that was searched, which the lines
    // after the block report.
    missingId: {
      // The single button field is filled from the secondButton ID.
      id = R.id.secondButton;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The three edit fields map to the first, second and third IDs in that order.
      id = R.id.first;
      EditText firstField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (firstField == null) {
        break missingId;
      }

      id = R.id.second;
      EditText secondField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (secondField == null) {
        break missingId;
      }

      id = R.id.third;
      EditText thirdField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (thirdField == null) {
        break missingId;
      }

      return new ThreeFieldFormBinding((FrameLayout) rootView, button, firstField, secondField,
          thirdField);
    }
    // getResourceName gives the full resource name, so the message identifies the view rather than
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
