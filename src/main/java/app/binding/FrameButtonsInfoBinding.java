package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binds two buttons and three text views inside a FrameLayout root.
 */
public final class FrameButtonsInfoBinding implements I1.a_2 {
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

  /**
   * Checks ten children in order; several must exist but are not kept in the binding.
   */
  @NonNull
  public static FrameButtonsInfoBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362090;
      Button firstButton = (Button) B2.b_2.e(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362091;
      Button secondButton = (Button) B2.b_2.e(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362375;
      // These three LinearLayouts and the group below are required but dropped after the check.
      LinearLayout buttonThree = (LinearLayout) B2.b_2.e(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = 2131362376;
      LinearLayout buttonFour = (LinearLayout) B2.b_2.e(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      id = 2131362377;
      LinearLayout buttonFive = (LinearLayout) B2.b_2.e(rootView, id);
      if (buttonFive == null) {
        break missingId;
      }

      id = 2131362422;
      ConstraintLayout buttonsGroup = (ConstraintLayout) B2.b_2.e(rootView, id);
      if (buttonsGroup == null) {
        break missingId;
      }

      id = 2131362768;
      // The caption is required but not stored in the binding.
      TextView captionView = (TextView) B2.b_2.e(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = 2131362796;
      TextView titleView = (TextView) B2.b_2.e(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362798;
      TextView detailView = (TextView) B2.b_2.e(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = 2131362804;
      TextView footerView = (TextView) B2.b_2.e(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Only two buttons and three texts survive into the binding, though ten lookups were
      // checked.
      return new FrameButtonsInfoBinding((FrameLayout) rootView, firstButton, secondButton,
          titleView, detailView, footerView);
    }
    // id names the first of the ten lookups that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
