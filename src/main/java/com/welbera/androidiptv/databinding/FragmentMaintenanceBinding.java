/*
 * Wraps the fragment_maintenance layout as a typed binding that holds its root and one required
 * TextView. inflate creates the view tree detached, adds it to the parent only on request, and
 * passes it to bind, which throws with the id's resource name when title_text is absent.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/** Binding of the maintenance notice: the countdown text; the root must be a LinearLayout. */
public final class FragmentMaintenanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Public, so code can build a binding around views it already has without going through bind's
   * lookup.
   */
  public FragmentMaintenanceBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaintenanceBinding bind(@NonNull View rootView) {
    int id = R.id.title_text;
    // Only one view is required, so a plain if takes the place of the labelled block that the
    // larger bindings use.
    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentMaintenanceBinding((LinearLayout) rootView, titleText);
  }
}
