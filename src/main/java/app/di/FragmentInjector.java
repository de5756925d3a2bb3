/*
 * Fragment-level injector that fills each fragment's injected fields from the singleton
 * component's providers. Player screens receive either one player fetched at injection or the
 * player provider itself. Most other screens receive the shared preferences object, several of
 * them also as appSettings. The view-model factory request is forwarded to the activity component.
 */
package app.di;

import app.callbacks3.ExoMediaPlayer;
import app.catchup.programs.ProgramsFragment;
import app.hilt.fragment.SeasonsNavigationFragment;
import app.main3.MainFragment;
import app.navigation.CatchupDateNavigationFragment;
import app.navigation.categories.CategoryNavigationFragment;
import app.ui.catchup.CatchupChannelsFragment;

import com.welbera.androidiptv.main.MainFragmentMobile;
import com.welbera.androidiptv.main.MainFragmentMobileSMode;
import com.welbera.androidiptv.main.MainFragmentTV;
import com.welbera.androidiptv.main.MainFragmentTVSMode;
import com.welbera.androidiptv.main.apps.AppsFragment;
import com.welbera.androidiptv.main.favorites.FavoritesFragment;
import com.welbera.androidiptv.main.guide.GuideFragment;
import com.welbera.androidiptv.main.home.HomeFragment;
import com.welbera.androidiptv.main.movies.MoviesFragment;
import com.welbera.androidiptv.main.preview.LivePlayerFragment;
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;
import com.welbera.androidiptv.main.radio.RadioFragment;
import com.welbera.androidiptv.main.recording.RecordingFragment;
import com.welbera.androidiptv.main.search.SearchFragment;
import com.welbera.androidiptv.main.series.SeriesFragment;
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment;
import com.welbera.androidiptv.main.settings.SettingsFragment;
import com.welbera.androidiptv.main.sports.SportsEventFragment;
import com.welbera.androidiptv.main.themes.ThemesFragment;
import com.welbera.androidiptv.multiscreen.MultiscreenFragment;
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment;
import com.welbera.androidiptv.player.local.LocalPlayerFragment;
import com.welbera.androidiptv.player.movies.MoviePlayerFragment;
import com.welbera.androidiptv.player.series.SeriesPlayerFragment;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.internal.Preconditions;

public final class FragmentInjector extends MainComponent {
  public final AppComponent2 appComponent;
  public final ActivityModule activityComponent;

  /**
   * The fragment argument is not stored; only the two components are kept for later injections.
   */
  public FragmentInjector(AppComponent2 appComponent, ActivityModule activityComponent, Fragment fragmentComponent) {
    this.appComponent = appComponent;
    this.activityComponent = activityComponent;
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragment.preferences = appComponent.preferences.get();
    // appSettings is the same object as preferences, not a second fetch from the provider.
    searchFragment.appSettings = searchFragment.preferences;
  }

  @Override
  public void inject(CatchupPlayerFragment catchupPlayerFragment) {
    // Receives the provider itself, not a player, so the fragment can request a player when it
    // needs one.
    catchupPlayerFragment.playerProvider = appComponent.contextSource;
  }

  @Override
  public void injectThemesFragment(ThemesFragment themesFragment) {
    themesFragment.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectMoviesFragment(MoviesFragment moviesFragment) {
    moviesFragment.preferences = appComponent.preferences.get();
    // As with search, one preferences object fills both fields.
    moviesFragment.appSettings = moviesFragment.preferences;
  }

  @Override
  public void injectSModeFragment(MainFragmentMobileSMode mainFragmentMobileSMode) {
    // Unlike the catchup player, this screen receives one player fetched now from the same
    // provider.
    mainFragmentMobileSMode.player = appComponent.contextSource.get();
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Delegates to the activity component, so each call rebuilds the view-model key set there.
    return activityComponent.getHiltInternalFactoryFactory();
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragment.preferences = appComponent.preferences.get();
    settingsFragment.appSettings = settingsFragment.preferences;
    // Preferences are fetched once and shared with appSettings; the VPN connector comes from its
    // own provider.
    settingsFragment.vpnConnector = appComponent.vpnConnector.get();
  }

  @Override
  public void injectFragment(SeriesPlayerFragment seriesPlayerFragment) {
    seriesPlayerFragment.playerProvider = appComponent.contextSource;
  }

  @Override
  public void injectHomeFragment(HomeFragment homeFragment) {
    homeFragment.preferences = appComponent.preferences.get();
    homeFragment.appSettings = homeFragment.preferences;
  }

  @Override
  public void injectRecordingFragment(RecordingFragment recordingFragment) {
    recordingFragment.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectTVSModeFragment(MainFragmentTVSMode mainFragmentTVSMode) {
    mainFragmentTVSMode.player = appComponent.contextSource.get();
  }

  @Override
  public void inject(SeasonsNavigationFragment seasonsNavigationFragment) {
    // Only the VPN connector is injected here; no preferences reach this fragment.
    seasonsNavigationFragment.vpnConnector = appComponent.vpnConnector.get();
  }

  @Override
  public void injectRadioFragment(RadioFragment radioFragment) {
    radioFragment.preferences = appComponent.preferences.get();
  }

  @Override
  public void inject(LiveControllerFragment liveControllerFragment) {
    // Settings go through the setter rather than a field, so any logic inside setSettings runs
    // during injection.
    liveControllerFragment.setSettings(appComponent.preferences.get());
    liveControllerFragment.mediaPlayer = appComponent.contextSource.get();
  }

  @Override
  public void injectTVFragment(MainFragmentTV mainFragmentTV) {
    mainFragmentTV.player = appComponent.contextSource.get();
  }

  @Override
  public void inject(LivePlayerFragment livePlayerFragment) {
    livePlayerFragment.player = appComponent.contextSource.get();
  }

  @Override
  public void injectSeriesFragment(SeriesFragment seriesFragment) {
    seriesFragment.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectProgramsFragment(ProgramsFragment programsFragment) {
    programsFragment.preferences = appComponent.preferences.get();
  }

  @Override
  public void inject(MoviePlayerFragment moviePlayerFragment) {
    moviePlayerFragment.playerProvider = appComponent.contextSource;
  }

  @Override
  public void injectMultiscreenFragment(MultiscreenFragment multiscreenFragment) {
    // The application is read from the module's held value and must be a BaseApplication, or the
    // cast throws ClassCastException.
    BaseApplication application = (BaseApplication) appComponent.module.value;
    // checkNotNullFromProvides throws NullPointerException if the module holds null.
    Preconditions.checkNotNullFromProvides(application);
    // Two separate ExoMediaPlayer objects are built over the same application, one for each player
    // field.
    multiscreenFragment.player1 = new ExoMediaPlayer(application);
    // The same module value is read and checked again for the second player.
    BaseApplication application2 = (BaseApplication) appComponent.module.value;
    Preconditions.checkNotNullFromProvides(application2);
    multiscreenFragment.player2 = new ExoMediaPlayer(application2);
  }

  @Override
  public void injectCatchupChannelsFragment(CatchupChannelsFragment catchupChannelsFragment) {
    catchupChannelsFragment.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectMainFragment(MainFragment mainFragment) {
    mainFragment.vpnConnector = appComponent.vpnConnector.get();
  }

  @Override
  public void injectCategoryNavigationFragment(CategoryNavigationFragment categoryNavigationFragment) {
    categoryNavigationFragment.vpnConnector = appComponent.vpnConnector.get();
  }

  @Override
  public void injectEpisodesFragment(EpisodesFragment episodesFragment) {
    episodesFragment.preferences = appComponent.preferences.get();
    episodesFragment.appSettings = episodesFragment.preferences;
  }

  @Override
  public void injectAppsFragment(AppsFragment appsFragment) {
    appsFragment.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectFragment(LocalPlayerFragment localPlayerFragment) {
    // Like the other playback screens, local playback receives the provider rather than an
    // instance.
    localPlayerFragment.playerProvider = appComponent.contextSource;
  }

  @Override
  public void injectSportsEventFragment(SportsEventFragment sportsEventFragment) {
    sportsEventFragment.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectFragment(GuideFragment guideFragment) {
    // This fragment takes the preferences object in a field named settings.
    guideFragment.settings = appComponent.preferences.get();
  }

  @Override
  public void injectCatchupDateNavigationFragment(CatchupDateNavigationFragment catchupDateNavigationFragment) {
    catchupDateNavigationFragment.vpnConnector = appComponent.vpnConnector.get();
  }

  @Override
  public void injectMobileFragment(MainFragmentMobile mainFragmentMobile) {
    mainFragmentMobile.player = appComponent.contextSource.get();
  }

  @Override
  public void injectFragment(FavoritesFragment favoritesFragment) {
    favoritesFragment.preferences = appComponent.preferences.get();
    // The same preferences instance goes into both fields, as in the other screens that also have
    // appSettings.
    favoritesFragment.appSettings = favoritesFragment.preferences;
  }
}
