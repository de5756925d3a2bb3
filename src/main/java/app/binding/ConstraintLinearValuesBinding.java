/*
 * Binds a ConstraintLayout whose children are a LinearLayout and two TextViews, either through
 * inflate or through bind on an existing root. inflate attaches the new root only when the flag is
 * set and a parent exists, so a null parent with the flag set yields a detached binding rather
 * than an error. bind first checks every id and then looks each view up again to build the
 * binding.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLinearValuesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  public ConstraintLinearValuesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView titleView,
      @NonNull TextView valueView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates a message row; attached to parent when asked. */
  @NonNull
  public static ConstraintLinearValuesBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.welbera.androidiptv.R.layout.constraint_linear_values, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds a message row; throws naming the first view missing. */
  @NonNull
  public static ConstraintLinearValuesBinding bind(@NonNull android.view.View root) {
    // The array positions map in turn to the LinearLayout, the first TextView and the second
    // TextView, because the constructor call below reads the views by index.
    int[] ids = {com.welbera.androidiptv.R.id.message_bubble, com.welbera.androidiptv.R.id.message_text,
        com.welbera.androidiptv.R.id.message_time};
    // Checking all ids before any cast reports a missing view by name instead of leaving a null
    // field; findViewById also matches the root itself, unlike findChildViewById.
    for (int id : ids) {
      if (root.findViewById(id) == null) {
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
      }
    }
    return new ConstraintLinearValuesBinding((ConstraintLayout) root,
        (LinearLayout) root.findViewById(ids[0]), (TextView) root.findViewById(ids[1]),
        (TextView) root.findViewById(ids[2]));
  }
}
