/*
 * Gives typed access to a file picker screen under a LinearLayout root: a title, a RecyclerView
 * for entries, and four buttons for select, up, home and close. The constructor is private, so
 * bindings are made only by bind, called directly or through the two inflate overloads. bind
 * checks the six children in a fixed order and throws, naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/** The views of file_picker_fragment.xml. */
public final class FilePickerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final Button upButton;

  @NonNull
  public final Button homeButton;

  @NonNull
  public final Button closeButton;

  /**
   * Stores the views unchecked; the checks happen in bind before this constructor is called.
   */
  private FilePickerFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull RecyclerView recyclerView, @NonNull Button selectButton, @NonNull Button upButton, @NonNull Button homeButton, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.selectButton = selectButton;
    this.upButton = upButton;
    this.homeButton = homeButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePickerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilePickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false so the inflater returns the layout's own root, which bind
    // needs, instead of the parent.
    View root = inflater.inflate(R.layout.file_picker_fragment, parent, false);
    // Asking to attach requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePickerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block, and the last value assigned to id tells the
    // error which view was missing. For example, with titleText and recyclerView present and
    // selectButton absent, the message names selectButton and the up, home and close lookups never
    // run.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectButton;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.upButton;
      Button upButton = ViewBindings.findChildViewById(rootView, id);
      if (upButton == null) {
        break missingId;
      }

      id = R.id.homeButton;
      Button homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new FilePickerFragmentBinding((LinearLayout) rootView, titleText, recyclerView, selectButton, upButton, homeButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
