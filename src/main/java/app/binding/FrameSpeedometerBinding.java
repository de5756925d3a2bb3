/*
 * Binds an inflated FrameLayout that hosts a TubeSpeedometer gauge and four TextViews, and keeps
 * the gauge and three of the texts. bind checks five children in a fixed order and stops at the
 * first absent one, throwing a NullPointerException that names it. The root must be a FrameLayout
 * for the final cast. The fourth TextView is only checked for presence.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.anastr.speedviewlib.TubeSpeedometer;

public final class FrameSpeedometerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TubeSpeedometer speedometer;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView unitView;

  @NonNull
  public final TextView valueView;

  public FrameSpeedometerBinding(@NonNull FrameLayout rootView,
      @NonNull TubeSpeedometer speedometer, @NonNull TextView labelView,
      @NonNull TextView unitView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.speedometer = speedometer;
    this.labelView = labelView;
    this.unitView = unitView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameSpeedometerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362701;
      // The gauge is looked up first, so a layout missing several children reports the gauge
      // before any text view.
      TubeSpeedometer speedometer = (TubeSpeedometer) ViewBindings.findChildViewById(rootView, id);
      if (speedometer == null) {
        break missingId;
      }

      id = 2131362822;
      TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131362835;
      TextView unitView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      id = 2131362852;
      // This TextView must exist for bind to succeed, yet the constructor does not receive it.
      TextView captionView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = 2131362856;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The arguments follow the constructor order: gauge, label, unit, value.
      return new FrameSpeedometerBinding((FrameLayout) rootView, speedometer, labelView, unitView,
          valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
