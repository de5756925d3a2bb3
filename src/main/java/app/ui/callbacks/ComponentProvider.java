package app.ui.callbacks;

import com.welbera.androidiptv.main.search.SearchFragment;
import com.welbera.androidiptv.main.series.SeriesFragment;
import com.welbera.androidiptv.views.MovieController;

import kotlin.Unit;
import kotlin.reflect.KProperty;

import app.func.Function0;
import app.filepicker.FilePickerFragment;
import app.filepicker.FileListAdapter;
import app.series.SeriesAdapter;
import app.hilt.fragment.SeasonsNavigationFragment;
import app.search.SearchAdapter;

/** Creates the object selected by {@link #id} each time it is invoked. */
public final class ComponentProvider implements Function0 {
  /**
   * Selects what invoke creates: 0 search, 1 series, 2 file list, 3 Unit.INSTANCE, anything else seasons.
   */
  public final int id;

  public ComponentProvider(int id) {
    this.id = id;
  }

  /**
   * Cases 0, 1, 2 and the default build a new adapter on every call, while case 3 always returns
   * Unit.INSTANCE.
   */
  @Override
  public final Object invoke() {
    switch (this.id) {
      case 0:
        {
          KProperty<Object>[] properties = SearchFragment.bindingProperties;
          return new SearchAdapter();
        }
      case 1:
        {
          int marker = SeriesFragment.INITIAL_PAGE;
          return new SeriesAdapter();
        }
      case 2:
        {
          KProperty<Object>[] properties = FilePickerFragment.delegates;
          return new FileListAdapter();
        }
      case 3:
        {
          int marker = MovieController.backdropChangeInterval;
          return Unit.INSTANCE;
        }
      // Any id outside 0 to 3, negatives included, ends here.
      default:
        {
          int marker = SeasonsNavigationFragment.DEFAULT_INDEX;
          return new CardAdapter(CardAdapter.SERIES_VIEW_TYPE_PORTRAIT);
        }
    }
  }
}
