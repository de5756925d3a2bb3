package app.binding;

import androidx.annotation.NonNull;

import com.welbera.androidiptv.views.CustomEditText;

/**
 * Wraps a single CustomEditText that is itself the root.
 */
public final class EditTextBinding implements I1.a_2 {
  @NonNull
  public final CustomEditText rootView;

  public EditTextBinding(@NonNull CustomEditText rootView) {
    this.rootView = rootView;
  }
}
