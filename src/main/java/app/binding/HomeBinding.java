/*
 * Binds the home screen layout. inflate builds R.layout.home, and bind resolves eight required
 * children in a fixed order: the navigation and content containers, the focus view, the progress
 * panel and its message text, two logo images and the BackdropView. It then wraps them with the
 * root ConstraintLayout. bind stops at the first child it cannot find and throws a
 * NullPointerException with that child's resource name, so a returned binding has every field set.
 * The root is cast to ConstraintLayout, so binding a view of another type throws
 * ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.BackdropView;

/**
 * The home panes: the navigation pane, the content pane, the backdrop and logo, and the progress message.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout menuView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final View focusView;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final BackdropView backdrop;

  private HomeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout menuView, @NonNull FrameLayout contentView, @NonNull View focusView, @NonNull LinearLayout progressView, @NonNull TextView messageText, @NonNull ImageView logo, @NonNull ImageView logoImage, @NonNull BackdropView backdrop) {
    this.rootView = rootView;
    this.menuView = menuView;
    this.contentView = contentView;
    this.focusView = focusView;
    this.progressView = progressView;
    this.messageText = messageText;
    this.logo = logo;
    this.logoImage = logoImage;
    this.backdrop = backdrop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent's LayoutParams apply, and it is added only
    // when attachToParent is true. A null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup leave with break while id still holds the id just
    // tried. The error after the block therefore names exactly the missing view: a layout without
    // logoImage passes six lookups and reports the logoImage resource name.
    missingId: {
      id = R.id.navigation_container;
      FrameLayout menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.focusView;
      View focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.progressView;
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.backdrop;
      BackdropView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups found their views.
      return new HomeBinding((ConstraintLayout) rootView, menuView, contentView, focusView, progressView, messageText, logo, logoImage, backdrop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
