/*
 * Binds a row made of a badge view and a title TextView under a ConstraintLayout root, where the
 * badge may be either an image or a text. The badgeView field is typed as plain View so that both
 * kinds fit. Two constructors with different parameter orders let bind pass whichever concrete
 * type it found. inflate attaches to the parent by hand when asked and always finishes through
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class ConstraintTextBadgeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View badgeView;

  @NonNull
  public final TextView titleView;

  /**
   * Text-badge form: the title comes before the badge, and that order together with the parameter
   * types tells this overload apart from the ImageView one.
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

  /**
   * Image-badge form, with the badge before the title; the compiler picks between the two
   * constructors by these types and this order.
   */
  public ConstraintTextBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.titleView = titleView;
  }

  /** Inflates the channel row, whose badge is the channel's icon. */
  @NonNull
  public static ConstraintTextBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_badge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintTextBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge_view;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // An ImageView badge takes the image form; any other badge is cast to TextView, so a badge
      // of a third type fails with ClassCastException.
      if (badgeView instanceof ImageView) {
        return new ConstraintTextBadgeBinding((ConstraintLayout) rootView, (ImageView) badgeView, titleView);
      }
      return new ConstraintTextBadgeBinding((ConstraintLayout) rootView, titleView, (TextView) badgeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
