/*
 * Holds a constraint layout root and one title text view. inflate builds the view tree and hands
 * it to bind, which looks up the title by ID and throws if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

public final class ConstraintTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  public ConstraintTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps layout params generated for the parent while adding the
    // view only on request. When attachToParent is true the parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.constraint_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintTextBinding bind(@NonNull View rootView) {
    TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.titleText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast here, so a root of any type other than ConstraintLayout fails with
    // ClassCastException.
    return new ConstraintTextBinding((ConstraintLayout) rootView, titleText);
  }
}
