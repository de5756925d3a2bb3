/*
 * Binds the search screen: a FocusConstraintLayout root holding a SearchView, a DetailsView inside
 * a FrameLayout container, and a divider view. bind checks six child ids in order and throws on
 * the first absent one. The view_title TextView and the guideline6 Guideline are required but not
 * stored.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.DetailsView;
import com.welbera.androidiptv.views.FocusConstraintLayout;
import com.welbera.androidiptv.views.SearchView;

public final class SearchScreenBinding implements ViewBinding {
  @NonNull
  public final FocusConstraintLayout rootView;

  @NonNull
  public final DetailsView detailsView;

  @NonNull
  public final FrameLayout detailsViewContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final SearchView searchView;

  /**
   * The view passed as view21 is stored in the divider field, so the layout id behind divider is
   * view21.
   */
  public SearchScreenBinding(@NonNull FocusConstraintLayout rootView,
      @NonNull DetailsView detailsView, @NonNull View view21,
      @NonNull FrameLayout detailsViewContainer, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.detailsView = detailsView;
    this.divider = view21;
    this.detailsViewContainer = detailsViewContainer;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public FocusConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchScreenBinding bind(@NonNull View rootView) {
    // Set before each of the six lookups so the thrown message names the id that came back null.
    int id;
    missingId: {
      id = R.id.details_view;
      DetailsView detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.view21;
      View view21 = ViewBindings.findChildViewById(rootView, id);
      if (view21 == null) {
        break missingId;
      }

      id = R.id.details_view_container;
      FrameLayout detailsViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsViewContainer == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast runs last, so a root of another type throws ClassCastException only after every
      // id was found.
      return new SearchScreenBinding((FocusConstraintLayout) rootView, detailsView, view21,
          detailsViewContainer, searchView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
