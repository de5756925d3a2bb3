/*
 * Binds an already inflated FrameLayout that holds two buttons and three text views, and keeps
 * final references to those five plus the root. bind checks ten children in a fixed order, setting
 * id before each lookup. It breaks out at the first missing child and throws a
 * NullPointerException with that child's resource name. Five of the checked children are only
 * presence requirements: the three LinearLayouts, the ConstraintLayout and one TextView are
 * verified but not handed to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameButtonsInfoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final TextView footerView;

  public FrameButtonsInfoBinding(@NonNull FrameLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull TextView titleView, @NonNull TextView detailView,
      @NonNull TextView footerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.titleView = titleView;
    this.detailView = detailView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a root the caller has already inflated; that root must be a FrameLayout for the final
   * cast to hold.
   */
  @NonNull
  public static FrameButtonsInfoBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362090;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362091;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362375;
      // Cast to LinearLayout, so a different view type under this id makes bind throw
      // ClassCastException rather than the missing-view message.
      LinearLayout buttonThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = 2131362376;
      LinearLayout buttonFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      id = 2131362377;
      LinearLayout buttonFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonFive == null) {
        break missingId;
      }

      id = 2131362422;
      // Like the three LinearLayouts above, this ConstraintLayout only has to exist; bind verifies
      // it and moves on.
      ConstraintLayout buttonsGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsGroup == null) {
        break missingId;
      }

      id = 2131362768;
      TextView captionView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = 2131362796;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362798;
      TextView detailView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = 2131362804;
      TextView footerView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The arguments follow the constructor order: the two buttons, then the title, detail and
      // footer texts.
      return new FrameButtonsInfoBinding((FrameLayout) rootView, firstButton, secondButton,
          titleView, detailView, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
