/*
 * Binds an overlay layout made of a top view and a bottom view inside a ConstraintLayout root.
 * bind requires both ids and otherwise throws, naming the missing one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class OverlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final View topView;

  /**
   * Takes topView before bottomView, matching bind's lookup order, although the fields are
   * declared the other way round.
   */
  public OverlayBinding(@NonNull ConstraintLayout rootView, @NonNull View topView,
      @NonNull View bottomView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception reports the id that failed. When both are absent,
    // only top_view is named.
    int id;
    missingId: {
      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      return new OverlayBinding((ConstraintLayout) rootView, topView, bottomView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
