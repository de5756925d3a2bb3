/*
 * Holds a frame layout with a search field, a vertical recycler list and a text view named for the
 * empty state. inflate creates the layout and passes it to bind. bind finds the three children by
 * ID in order and throws, naming the first missing ID, if any is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class FrameEditListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final VerticalRecyclerView recyclerList;

  @NonNull
  public final TextView emptyText;

  public FrameEditListBinding(@NonNull FrameLayout rootView, @NonNull EditText searchField,
      @NonNull VerticalRecyclerView recyclerList, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.searchField = searchField;
    this.recyclerList = recyclerList;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent. The
    // view is attached by hand only when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.frame_edit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameEditListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out leaves it at the ID that failed.
    missingId: {
      // The search_input ID fills the searchField field.
      id = R.id.search_input;
      EditText searchField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      VerticalRecyclerView recyclerList =
          (VerticalRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every child lookup has succeeded.
      return new FrameEditListBinding((FrameLayout) rootView, searchField, recyclerList, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
