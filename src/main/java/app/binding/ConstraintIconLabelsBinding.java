package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.views.IconView;

/**
 * Holds an icon, a label and a value text under a ConstraintLayout root, supplied by the caller.
 */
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
}
