package app.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.views.CustomEditText;

/**
 * Wraps a single CustomEditText that is itself the root.
 */
public final class EditTextBinding implements ViewBinding {
  @NonNull
  public final CustomEditText rootView;

  public EditTextBinding(@NonNull CustomEditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomEditText getRoot() {
    return rootView;
  }
}
