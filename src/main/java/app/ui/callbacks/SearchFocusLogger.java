/*
 * Global focus listener for a search fragment. On each focus change it builds a message naming the
 * old and new views and passes that message, the fragment and the tag to ProgramFormatKt.log.
 */
package app.ui.callbacks;

import android.view.View;

import kotlin.reflect.KProperty;
import android.view.ViewTreeObserver;

import com.welbera.androidiptv.main.search.SearchFragment;

import app.state2.ProgramFormatKt;

/** Logs every global focus change on the search screen under the "SearchFragment" tag. */
public final class SearchFocusLogger implements ViewTreeObserver.OnGlobalFocusChangeListener {
  public final SearchFragment fragment;

  public SearchFocusLogger(SearchFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
    KProperty<Object>[] properties = SearchFragment.bindingProperties;
    // A null view prints as "null" in the message, so the call does not fail when one side has no
    // focus.
    String message = "Focus Changed from " + oldFocus + " to " + newFocus;
    ProgramFormatKt.log(this.fragment, message, "SearchFragment");
  }
}
