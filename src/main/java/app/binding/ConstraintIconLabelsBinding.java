/*
 * Inflates or binds a ConstraintLayout row that holds an IconView and two TextViews, and gives
 * callers final references to all four views. inflate always inflates the root detached, adds it
 * to the parent by hand when asked, and then delegates to bind. bind looks up the three children
 * in a fixed order and throws on the first one absent, naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.IconView;

public final class ConstraintIconLabelsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconView iconView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView valueView;

  public ConstraintIconLabelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconView iconView, @NonNull TextView labelView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintIconLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a non-null parent still supplies layout
    // parameters for the new root.
    View root = inflater.inflate(R.layout.constraint_icon_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintIconLabelsBinding bind(@NonNull View rootView) {
    // Each step sets id before it searches, so after a break id names exactly the child that was
    // not found.
    int id;
    missingId: {
      id = R.id.icon_view;
      IconView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.value_view;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ConstraintIconLabelsBinding((ConstraintLayout) rootView, iconView, labelView, valueView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
