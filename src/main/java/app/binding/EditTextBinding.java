/*
 * Wraps a layout whose root is itself a CustomEditText, so there are no children to look up and
 * the root also serves as the search field. inflate adds the root to the parent when asked, then
 * bind checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.CustomEditText;

public final class EditTextBinding implements ViewBinding {
  @NonNull
  public final CustomEditText rootView;

  /** The search field: the root itself. */
  @NonNull
  public final CustomEditText txtSearch;

  public EditTextBinding(@NonNull CustomEditText rootView) {
    this.rootView = rootView;
    this.txtSearch = rootView;
  }

  @Override
  @NonNull
  public CustomEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_text_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // A cast of null would succeed and produce a binding with null fields, so this check fails at
    // once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new EditTextBinding((CustomEditText) rootView);
  }
}
