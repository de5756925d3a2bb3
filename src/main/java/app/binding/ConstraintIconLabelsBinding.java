package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welbera.androidiptv.views.IconView;

/**
 * Holds an icon, a label and a value text under a ConstraintLayout root, supplied by the caller.
 */
public final class ConstraintIconLabelsBinding implements I1.a_2 {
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
}
