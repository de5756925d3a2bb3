package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * badgeView is typed View so either constructor can fill it with an ImageView or a TextView.
 */
public final class ConstraintTextBadgeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View badgeView;

  @NonNull
  public final TextView titleView;

  /**
   * Takes title before badge, unlike the other constructor, so the argument order differs by badge
   * type.
   */
  public ConstraintTextBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
      @NonNull TextView badgeView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.badgeView = badgeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public ConstraintTextBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.titleView = titleView;
  }
}
