/*
 * Binds the search results layout: a FrameLayout root with a close IconView, a text input and a
 * VerticalRecyclerView for results. inflate creates the layout and passes it to bind. bind
 * requires four child ids in order, including a textView10 TextView that it does not store, and
 * throws naming the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.IconView;

public final class SearchResultsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView closeButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final VerticalRecyclerView resultsList;

  public SearchResultsBinding(@NonNull FrameLayout rootView, @NonNull IconView closeButton,
      @NonNull EditText searchInput, @NonNull VerticalRecyclerView resultsList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.searchInput = searchInput;
    this.resultsList = resultsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and attaching is done here.
    // Attaching is skipped when parent is null even if attachToParent is true, and then the
    // returned binding's root has no parent.
    View root = inflater.inflate(R.layout.search_results, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception names the first of the four
    // children that is absent.
    int id;
    missingId: {
      id = R.id.close_button;
      IconView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.results_list;
      VerticalRecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.textView10;
      // Must be present for bind to succeed, but it is dropped afterwards.
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      return new SearchResultsBinding((FrameLayout) rootView, closeButton, searchInput, resultsList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
