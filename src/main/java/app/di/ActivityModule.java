package app.di;

import com.welbera.androidiptv.app.main.MainActivity;
import com.welbera.androidiptv.start.StartActivity;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

/**
 * Fills activity fields from the application component's providers.
 */
public final class ActivityModule extends ActivityComponent {
  public final AppComponent2 appComponent;
  public final AppComponent component;
  /**
   * Passed on to created objects so they share this instance.
   */
  public final ActivityModule self = this;

  public ActivityModule(AppComponent2 appComponent, AppComponent component) {
    this.appComponent = appComponent;
    this.component = component;
  }

  @Override
  public void injectStartActivity(StartActivity startActivity) {
    startActivity.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    mainActivity.preferences = appComponent.preferences.get();
    mainActivity.pushNotificationService = appComponent.localStorage.get();
    mainActivity.vpnConnector = appComponent.playerController.get();
  }

  @Override
  public FragmentComponentBuilder activityComponentProvider() {
    return new FragmentComponentBuilder(appComponent, component, self);
  }

  /**
   * Builds a fixed key set of 46 class names all marked true; expectedSize must match the number
   * of entries added.
   */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(46);
    builder.put("app.settings.epg.AddEpgViewModel", true);
    builder.put("app.main.AppViewModel", true);
    builder.put("com.welbera.androidiptv.main.apps.AppsViewModel", true);
    builder.put("app.auth.AuthViewModel", true);
    builder.put("ui.sports.AutoSportsViewModel", true);
    builder.put("app.navigation.CatchupDateNavigationViewModel", true);
    builder.put("com.welbera.androidiptv.player.catchup.CatchupPlayerViewModel", true);
    builder.put("app.pin.ChangePinViewModel", true);
    builder.put("app.navigation.categories.CategoriesNavigationViewModel", true);
    builder.put("app.ui.catchup.ChannelsViewModel", true);
    builder.put("app.chat.ChatViewModel", true);
    builder.put("settings.vpn.VpnViewModel", true);
    builder.put("app.dispatch.EpisodeViewModel", true);
    builder.put("app.player.PlayerViewModel", true);
    builder.put("app.favorites.inject.FavoritesViewModel", true);
    builder.put("app.filemanager.FileManagerPinViewModel", true);
    builder.put("app.guide.GuideViewModel", true);
    builder.put("com.welbera.androidiptv.main.home.HomeViewModel", true);
    builder.put("app.player.controller.LiveControllerViewModel", true);
    builder.put("app.preview.LivePlayerViewModel", true);
    builder.put("app.localplayer.LocalPlayerViewModel", true);
    builder.put("app.login.actions.LoginViewModel", true);
    builder.put("app.servers.ManageServersViewModel", true);
    builder.put("app.mainscreen.MainViewModel", true);
    builder.put("app.maintenance.MaintenanceViewModel", true);
    builder.put("app.player.movies.MoviePlayerViewModel", true);
    builder.put("app.movies.sort.MovieSortViewModel", true);
    builder.put("multiscreen.MultiscreenViewModel", true);
    builder.put("app.menu.ParentalCategoriesViewModel", true);
    builder.put("app.catchup.programs.ProgramsViewModel", true);
    builder.put("app.channel.ChannelViewModel", true);
    builder.put("app.recording.RecordingViewModel", true);
    builder.put("app.appsettings.AppSettingsViewModel", true);
    builder.put("app.ui.callbacks.SearchViewModel", true);
    builder.put("app.hilt.fragment.SeasonsNavigationViewModel", true);
    builder.put("com.welbera.androidiptv.player.series.SeriesPlayerViewModel", true);
    builder.put("app.seriesdetails.SeriesDetailsViewModel", true);
    builder.put("app.diagnostics.DiagnosticsViewModel", true);
    builder.put("com.welbera.androidiptv.main.settings.SettingsViewModel", true);
    builder.put("app.filepicker.FilePickerViewModel", true);
    builder.put("app.fragment.SpeedTestViewModel", true);
    builder.put("app.navigation2.SportsDateNavigationViewModel", true);
    builder.put("sports.SportsEventViewModel", true);
    builder.put("app.update.AppUpdateViewModel", true);
    builder.put("app.themes.ThemesViewModel", true);
    builder.put("app.ui.pin.PinViewModel", true);
    ImmutableMap<String, Boolean> keys = builder.build();

    // The factory and the component holder are created anew on every call.
    ImmutableSet<String> factory = keys.keySet();
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(factory, new ComponentHolder(appComponent, component));
  }

  /**
   * Holds the constant defaultValue 0.
   */
  public static final class Flags {
    public static final int defaultValue = 0;
  }
}
