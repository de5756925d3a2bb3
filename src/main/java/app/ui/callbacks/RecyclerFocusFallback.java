package app.ui.callbacks;

import app.binding.SearchScreenBinding;

import android.view.View;

import kotlin.reflect.KProperty;

import androidx.recyclerview.widget.RecyclerView;

import com.welbera.androidiptv.main.search.SearchFragment;

public final class RecyclerFocusFallback implements View.OnFocusChangeListener {
  public final RecyclerView recyclerView;

  public final SearchScreenBinding fallbackView;

  /**
   * Hands focus to the search view of {@code fallbackView} whenever {@code recyclerView} gains
   * focus while its adapter holds no items.
   *
   * @param recyclerView the list to watch.
   * @param fallbackView the binding whose search view receives the focus.
   */
  public RecyclerFocusFallback(RecyclerView recyclerView, SearchScreenBinding fallbackView) {
    super();
    this.recyclerView = recyclerView;
    this.fallbackView = fallbackView;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    KProperty<Object>[] properties = SearchFragment.bindingProperties;
    // Only focus gains are handled; losing focus never moves it.
    if (hasFocus) {
      RecyclerView.Adapter<?> adapter = this.recyclerView.getAdapter();
      // With no adapter set, focus stays on the list; only an attached adapter holding zero items
      // sends focus to the search view.
      if (adapter != null
          && adapter.getItemCount() == 0) {
        fallbackView.searchView.requestFocus();
      }
    }
  }
}
