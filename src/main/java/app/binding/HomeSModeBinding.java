/*
 * Binds the R.layout.home_smode layout, whose only required child is the BackdropView with id
 * backdrop under a root FrameLayout. inflate builds the tree and passes its root to bind. If the
 * backdrop is absent, bind throws a NullPointerException naming that id rather than returning a
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.BackdropView;

/**
 * The single-profile home: its backdrop.
 */
public final class HomeSModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BackdropView backdrop;

  private HomeSModeBinding(@NonNull FrameLayout rootView, @NonNull BackdropView backdrop) {
    this.rootView = rootView;
    this.backdrop = backdrop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the parent supplies LayoutParams. With
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.home_smode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backdrop;
      BackdropView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      // The cast requires the bound root view to be a FrameLayout.
      return new HomeSModeBinding((FrameLayout) rootView, backdrop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
