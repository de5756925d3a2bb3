/*
 * Contract that the generated component is cast to so it can inject a SearchFragment.
 */
package app.ui.callbacks;

import com.welbera.androidiptv.main.search.SearchFragment;

public interface SearchFragmentInjector {

  void inject(SearchFragment unsafeCastedFragment);
}
