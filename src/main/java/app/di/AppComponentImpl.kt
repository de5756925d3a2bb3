/*
 * Supplies the view-model layer with one provider per view model, keyed by each view model's class
 * name, and builds the view model with its repositories when the provider is asked. The init block
 * creates one ServiceProvider per view model with a fixed integer id. getHiltViewModelMap collects
 * those providers into an immutable map. When a provider's get() is called, its id picks a when
 * branch that constructs the matching view model from objects in the AppComponent2 graph and from
 * repositories and DAO wrappers made by the factory methods here. All providers of one instance
 * share that instance's graph and SavedStateHandle, and many branches assign a common set of
 * properties on the new view model after its constructor returns.
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.appsettings.AppSettingsViewModel
import app.auth.AuthViewModel
import app.navigation.CatchupDateNavigationViewModel
import app.navigation.categories.CategoriesNavigationViewModel
import app.channel.ChannelViewModel
import app.ui.catchup.ChannelsViewModel
import app.chat.ChatViewModel
import settings.vpn.VpnViewModel as ConnectViewModel
import app.main.AppViewModel
import app.diagnostics.DiagnosticsViewModel
import app.settings.epg.AddEpgViewModel
import app.dispatch.EpisodeViewModel
import app.favorites.inject.FavoritesViewModel
import app.filemanager.FileManagerPinViewModel
import app.filepicker.FilePickerViewModel
import app.guide.GuideViewModel
import app.preview.LivePlayerViewModel
import app.player.controller.LiveControllerViewModel
import app.localplayer.LocalPlayerViewModel
import app.login.actions.LoginViewModel
import app.mainscreen.MainViewModel
import app.maintenance.MaintenanceViewModel
import com.welbera.androidiptv.main.apps.AppsViewModel
import app.player.movies.MoviePlayerViewModel
import app.movies.sort.MovieSortViewModel
import multiscreen.MultiscreenViewModel
import app.menu.ParentalCategoriesViewModel as ParentalViewModel
import app.pin.ChangePinViewModel
import app.ui.pin.PinViewModel
import app.player.PlayerViewModel
import app.main2.PlaylistManager
import app.catchup.programs.ProgramsViewModel
import app.recording.RecordingViewModel
import app.repository.ContentSource
import app.repository.FavoriteLocalSource
import app.repository.MovieRepository
import app.repository.PlaybackSource
import app.repository.ProgramRepository
import app.repository.SearchRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import app.ui.callbacks.SearchViewModel
import app.hilt.fragment.SeasonsNavigationViewModel
import app.seriesdetails.SeriesDetailsViewModel
import app.servers.ManageServersViewModel
import app.fragment.SpeedTestViewModel
import ui.sports.AutoSportsViewModel
import app.navigation2.SportsDateNavigationViewModel
import sports.SportsEventViewModel
import app.themes.ThemesViewModel
import app.update.AppUpdateViewModel
import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.androidiptv.main.settings.SettingsViewModel as SettingsMainViewModel
import com.welbera.androidiptv.player.catchup.CatchupPlayerViewModel
import com.welbera.androidiptv.player.series.SeriesPlayerViewModel
import com.welbera.recording.RecordingRepository
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.internal.Contexts
import dagger.internal.Preconditions
import dagger.internal.Provider

/**
 * Holds the two objects every provider reads: the AppComponent2 graph and the SavedStateHandle.
 * Branches 5, 8, 12, 13, 22, 23, 26, 34 and 41 pass this same handle, so view models built from
 * one instance share it.
 */
class AppComponentImpl(
  val component: AppComponent2,
  parentComponent: AppComponent,
  val handle: SavedStateHandle
) : ViewModelComponent() {
  /**
   * Builds a new map on every call. Keys are binary class names from Class.getName and values are
   * the providers created in init. The map holds providers, not view models, so nothing is
   * constructed until a caller invokes get() on an entry.
   */
  override fun getHiltViewModelMap(): Map<String, javax.inject.Provider<ViewModel>> {
    // The expected size of 46 matches the number of entries added below and the ids 0 to 45
    // handled in ServiceProvider.get. Adding or removing a view model means changing this number,
    // the init block and the when branches together.
    val builder = ImmutableMap.builderWithExpectedSize<String, Provider<*>>(46)
    // The puts follow the same order as the ids in init: the first put uses id 0, and the 31st,
    // ChannelViewModel, uses id 30. Guava's builder throws IllegalArgumentException at build() if
    // the same class name is put twice.
    builder.put(AddEpgViewModel::class.java.name, addEpgViewModelProvider)
    builder.put(AppViewModel::class.java.name, appViewModelProvider)
    // The AppsViewModel key maps to playlistManagerProvider, whose id 2 builds AppsViewModel. The
    // key's class and the class the branch constructs must agree, because the cast in get() is
    // unchecked.
    builder.put(AppsViewModel::class.java.name, playlistManagerProvider)
    builder.put(AuthViewModel::class.java.name, authViewModelProvider)
    builder.put(AutoSportsViewModel::class.java.name, autoSportsViewModelProvider)
    builder.put(CatchupDateNavigationViewModel::class.java.name, catchupDateNavigationViewModelProvider)
    builder.put(CatchupPlayerViewModel::class.java.name, catchupPlayerViewModelProvider)
    builder.put(ChangePinViewModel::class.java.name, changePinViewModelProvider)
    builder.put(CategoriesNavigationViewModel::class.java.name, categoriesNavigationViewModelProvider)
    builder.put(ChannelsViewModel::class.java.name, channelsViewModelProvider)
    builder.put(ChatViewModel::class.java.name, chatViewModelProvider)
    // ConnectViewModel is an import alias, so the key is the binary name of
    // settings.vpn.VpnViewModel, and a lookup by that real class name finds this entry. The same
    // holds for ParentalViewModel and SettingsMainViewModel below.
    builder.put(ConnectViewModel::class.java.name, connectViewModelProvider)
    builder.put(EpisodeViewModel::class.java.name, episodeViewModelProvider)
    builder.put(PlayerViewModel::class.java.name, playerViewModelProvider)
    builder.put(FavoritesViewModel::class.java.name, favoritesViewModelProvider)
    builder.put(FileManagerPinViewModel::class.java.name, fileManagerPinViewModelProvider)
    builder.put(GuideViewModel::class.java.name, guideViewModelProvider)
    builder.put(HomeViewModel::class.java.name, homeViewModelProvider)
    builder.put(LiveControllerViewModel::class.java.name, liveControllerViewModelProvider)
    builder.put(LivePlayerViewModel::class.java.name, livePlayerViewModelProvider)
    builder.put(LocalPlayerViewModel::class.java.name, localPlayerViewModelProvider)
    builder.put(LoginViewModel::class.java.name, loginViewModelProvider)
    builder.put(ManageServersViewModel::class.java.name, manageServersViewModelProvider)
    builder.put(MainViewModel::class.java.name, mainViewModelProvider)
    builder.put(MaintenanceViewModel::class.java.name, maintenanceViewModelProvider)
    builder.put(MoviePlayerViewModel::class.java.name, moviePlayerViewModelProvider)
    builder.put(MovieSortViewModel::class.java.name, movieSortViewModelProvider)
    builder.put(MultiscreenViewModel::class.java.name, multiscreenViewModelProvider)
    builder.put(ParentalViewModel::class.java.name, parentalViewModelProvider)
    builder.put(ProgramsViewModel::class.java.name, programsViewModelProvider)
    builder.put(ChannelViewModel::class.java.name, channelViewModelProvider)
    builder.put(RecordingViewModel::class.java.name, recordingViewModelProvider)
    builder.put(AppSettingsViewModel::class.java.name, appSettingsViewModelProvider)
    builder.put(SearchViewModel::class.java.name, searchViewModelProvider)
    builder.put(SeasonsNavigationViewModel::class.java.name, seasonsNavigationViewModelProvider)
    builder.put(SeriesPlayerViewModel::class.java.name, seriesPlayerViewModelProvider)
    builder.put(SeriesDetailsViewModel::class.java.name, seriesDetailsViewModelProvider)
    builder.put(DiagnosticsViewModel::class.java.name, diagnosticsViewModelProvider)
    builder.put(SettingsMainViewModel::class.java.name, settingsMainViewModelProvider)
    builder.put(FilePickerViewModel::class.java.name, filePickerViewModelProvider)
    builder.put(SpeedTestViewModel::class.java.name, speedTestViewModelProvider)
    builder.put(SportsDateNavigationViewModel::class.java.name, sportsDateNavigationViewModelProvider)
    builder.put(SportsEventViewModel::class.java.name, sportsEventViewModelProvider)
    builder.put(AppUpdateViewModel::class.java.name, appUpdateViewModelProvider)
    builder.put(ThemesViewModel::class.java.name, themesViewModelProvider)
    builder.put(PinViewModel::class.java.name, pinViewModelProvider)
    // build() copies the entries into an immutable map, so callers cannot add or remove providers
    // afterwards.
    val providers = builder.build()
    // The cast is unchecked: generic types are erased at runtime, so it never fails here. A
    // provider returning the wrong type would only fail where its result is used as that type.
    return providers as Map<String, javax.inject.Provider<ViewModel>>
  }

  /**
   * Always returns an empty map, so every view model served by this class is reached through
   * getHiltViewModelMap.
   */
  override fun getHiltViewModelAssistedMap(): Map<String, Any> = ImmutableMap.of()

  /**
   * Each provider field below is assigned once in init and typed to the view model its id builds.
   * The type argument only feeds the unchecked cast in get(), so pairing a field with the wrong id
   * still compiles and fails later, at the caller.
   */
  val addEpgViewModelProvider: ServiceProvider<AddEpgViewModel>

  val appViewModelProvider: ServiceProvider<AppViewModel>

  val playlistManagerProvider: ServiceProvider<AppsViewModel>

  val authViewModelProvider: ServiceProvider<AuthViewModel>

  val autoSportsViewModelProvider: ServiceProvider<AutoSportsViewModel>

  val catchupDateNavigationViewModelProvider: ServiceProvider<CatchupDateNavigationViewModel>

  val catchupPlayerViewModelProvider: ServiceProvider<CatchupPlayerViewModel>

  val changePinViewModelProvider: ServiceProvider<ChangePinViewModel>

  val categoriesNavigationViewModelProvider: ServiceProvider<CategoriesNavigationViewModel>

  val channelsViewModelProvider: ServiceProvider<ChannelsViewModel>

  val chatViewModelProvider: ServiceProvider<ChatViewModel>

  val connectViewModelProvider: ServiceProvider<ConnectViewModel>

  val episodeViewModelProvider: ServiceProvider<EpisodeViewModel>

  val playerViewModelProvider: ServiceProvider<PlayerViewModel>

  val favoritesViewModelProvider: ServiceProvider<FavoritesViewModel>

  val fileManagerPinViewModelProvider: ServiceProvider<FileManagerPinViewModel>

  val guideViewModelProvider: ServiceProvider<GuideViewModel>

  val homeViewModelProvider: ServiceProvider<HomeViewModel>

  val liveControllerViewModelProvider: ServiceProvider<LiveControllerViewModel>

  val livePlayerViewModelProvider: ServiceProvider<LivePlayerViewModel>

  val localPlayerViewModelProvider: ServiceProvider<LocalPlayerViewModel>

  val loginViewModelProvider: ServiceProvider<LoginViewModel>

  val manageServersViewModelProvider: ServiceProvider<ManageServersViewModel>

  val mainViewModelProvider: ServiceProvider<MainViewModel>

  val maintenanceViewModelProvider: ServiceProvider<MaintenanceViewModel>

  val moviePlayerViewModelProvider: ServiceProvider<MoviePlayerViewModel>

  val movieSortViewModelProvider: ServiceProvider<MovieSortViewModel>

  val multiscreenViewModelProvider: ServiceProvider<MultiscreenViewModel>

  val parentalViewModelProvider: ServiceProvider<ParentalViewModel>

  val programsViewModelProvider: ServiceProvider<ProgramsViewModel>

  val channelViewModelProvider: ServiceProvider<ChannelViewModel>

  val recordingViewModelProvider: ServiceProvider<RecordingViewModel>

  val appSettingsViewModelProvider: ServiceProvider<AppSettingsViewModel>

  val searchViewModelProvider: ServiceProvider<SearchViewModel>

  val seasonsNavigationViewModelProvider: ServiceProvider<SeasonsNavigationViewModel>

  val seriesPlayerViewModelProvider: ServiceProvider<SeriesPlayerViewModel>

  val seriesDetailsViewModelProvider: ServiceProvider<SeriesDetailsViewModel>

  val diagnosticsViewModelProvider: ServiceProvider<DiagnosticsViewModel>

  val settingsMainViewModelProvider: ServiceProvider<SettingsMainViewModel>

  val filePickerViewModelProvider: ServiceProvider<FilePickerViewModel>

  val speedTestViewModelProvider: ServiceProvider<SpeedTestViewModel>

  val sportsDateNavigationViewModelProvider: ServiceProvider<SportsDateNavigationViewModel>

  val sportsEventViewModelProvider: ServiceProvider<SportsEventViewModel>

  val appUpdateViewModelProvider: ServiceProvider<AppUpdateViewModel>

  val themesViewModelProvider: ServiceProvider<ThemesViewModel>

  val pinViewModelProvider: ServiceProvider<PinViewModel>

  /**
   * Ids run from 0 to 45 with no gaps, and each must equal a branch in ServiceProvider.get. For
   * example, channelViewModelProvider gets 30, and branch 30 constructs ChannelViewModel. The
   * primary-constructor properties component and handle are already assigned when this block runs.
   * The providers keep this but only read it inside get().
   */
  init {
    // The component passed here is this instance's own, so inside every provider component and
    // viewModelCLayer.component are one object.
    this.addEpgViewModelProvider = ServiceProvider(component, this, 0)
    this.appViewModelProvider = ServiceProvider(component, this, 1)
    this.playlistManagerProvider = ServiceProvider(component, this, 2)
    this.authViewModelProvider = ServiceProvider(component, this, 3)
    this.autoSportsViewModelProvider = ServiceProvider(component, this, 4)
    this.catchupDateNavigationViewModelProvider = ServiceProvider(component, this, 5)
    this.catchupPlayerViewModelProvider = ServiceProvider(component, this, 6)
    this.changePinViewModelProvider = ServiceProvider(component, this, 7)
    this.categoriesNavigationViewModelProvider = ServiceProvider(component, this, 8)
    this.channelsViewModelProvider = ServiceProvider(component, this, 9)
    this.chatViewModelProvider = ServiceProvider(component, this, 10)
    this.connectViewModelProvider = ServiceProvider(component, this, 11)
    this.episodeViewModelProvider = ServiceProvider(component, this, 12)
    this.playerViewModelProvider = ServiceProvider(component, this, 13)
    this.favoritesViewModelProvider = ServiceProvider(component, this, 14)
    this.fileManagerPinViewModelProvider = ServiceProvider(component, this, 15)
    this.guideViewModelProvider = ServiceProvider(component, this, 16)
    this.homeViewModelProvider = ServiceProvider(component, this, 17)
    this.liveControllerViewModelProvider = ServiceProvider(component, this, 18)
    this.livePlayerViewModelProvider = ServiceProvider(component, this, 19)
    this.localPlayerViewModelProvider = ServiceProvider(component, this, 20)
    this.loginViewModelProvider = ServiceProvider(component, this, 21)
    this.manageServersViewModelProvider = ServiceProvider(component, this, 22)
    this.mainViewModelProvider = ServiceProvider(component, this, 23)
    this.maintenanceViewModelProvider = ServiceProvider(component, this, 24)
    this.moviePlayerViewModelProvider = ServiceProvider(component, this, 25)
    this.movieSortViewModelProvider = ServiceProvider(component, this, 26)
    this.multiscreenViewModelProvider = ServiceProvider(component, this, 27)
    this.parentalViewModelProvider = ServiceProvider(component, this, 28)
    this.programsViewModelProvider = ServiceProvider(component, this, 29)
    this.channelViewModelProvider = ServiceProvider(component, this, 30)
    this.recordingViewModelProvider = ServiceProvider(component, this, 31)
    this.appSettingsViewModelProvider = ServiceProvider(component, this, 32)
    this.searchViewModelProvider = ServiceProvider(component, this, 33)
    this.seasonsNavigationViewModelProvider = ServiceProvider(component, this, 34)
    this.seriesPlayerViewModelProvider = ServiceProvider(component, this, 35)
    this.seriesDetailsViewModelProvider = ServiceProvider(component, this, 36)
    this.diagnosticsViewModelProvider = ServiceProvider(component, this, 37)
    this.settingsMainViewModelProvider = ServiceProvider(component, this, 38)
    this.filePickerViewModelProvider = ServiceProvider(component, this, 39)
    this.speedTestViewModelProvider = ServiceProvider(component, this, 40)
    this.sportsDateNavigationViewModelProvider = ServiceProvider(component, this, 41)
    this.sportsEventViewModelProvider = ServiceProvider(component, this, 42)
    this.appUpdateViewModelProvider = ServiceProvider(component, this, 43)
    this.themesViewModelProvider = ServiceProvider(component, this, 44)
    // pinViewModelProvider takes the last id, 45. A new view model would take 46 and need a branch
    // 46, or its get() throws AssertionError(46).
    this.pinViewModelProvider = ServiceProvider(component, this, 45)
  }

  companion object {
    @JvmStatic
    fun createSettingsRepository(impl: AppComponentImpl): MovieRepository {
      val component = impl.component
      val appSettings = component.preferences.get()
      val authApiClient = component.authInterceptor.get()
      val movieDao = component.database.get().getMovieDao()
      // Throws NullPointerException if the database returns a null DAO, so no repository is built
      // around a null DAO.
      Preconditions.checkNotNullFromProvides(movieDao)
      return MovieRepository(appSettings, authApiClient, movieDao)
    }

    @JvmStatic
    fun createProgramRepository(impl: AppComponentImpl): ProgramRepository {
      val component = impl.component
      return ProgramRepository(component.preferences.get(), component.authInterceptor.get(), component.categoryDao)
    }

    @JvmStatic
    fun createEpgRepository(impl: AppComponentImpl): SeriesRepository {
      val component = impl.component
      val appSettings = component.preferences.get()
      val authApiClient = component.authInterceptor.get()
      val seriesDao = component.database.get().getSeriesDao()
      Preconditions.checkNotNullFromProvides(seriesDao)
      return SeriesRepository(appSettings, authApiClient, seriesDao)
    }
  }

  /**
   * Each call wraps the favorite DAO in a new FavoriteLocalSource. A view model that receives one
   * through its constructor and another in its apply block therefore holds two distinct wrappers.
   */
  fun createChannelDao(): FavoriteLocalSource {
    val appItemDao = component.database.get().getFavoriteDao()
    Preconditions.checkNotNullFromProvides(appItemDao)
    return FavoriteLocalSource(appItemDao)
  }

  /**
   * Wraps the history DAO in a new ContentSource on every call, after the same null check as the
   * other factories.
   */
  fun createVodDao(): ContentSource {
    val appLoginDao = component.database.get().getHistoryDao()
    Preconditions.checkNotNullFromProvides(appLoginDao)
    return ContentSource(appLoginDao)
  }

  /**
   * Calls database.get() twice and checks each DAO separately, so a null series-status DAO still
   * throws after the movie-status DAO has been fetched. Returns a new SourcePair of the two.
   */
  fun createRecordingDao(): SourcePair {
    val appThemeDao = component.database.get().getMovieStatusDao()
    Preconditions.checkNotNullFromProvides(appThemeDao)
    val favoriteDao = component.database.get().getSeriesStatusDao()
    Preconditions.checkNotNullFromProvides(favoriteDao)
    return SourcePair(appThemeDao, favoriteDao)
  }

  object Constants {
    const val DEFAULT_INDEX: Int = 0
  }

  /**
   * One generic class serves all 46 view models, and the id alone chooses what get() builds.
   * viewModelCLayer gives access to the instance factory methods and to the shared handle.
   */
  class ServiceProvider<T>(
    val component: AppComponent2,
    val viewModelCLayer: AppComponentImpl,
    val id: Int
  ) : Provider<T> {
    /**
     * Builds a new view model on each call, with new repositories from the factory methods. No
     * result is cached here. An id outside 0 to 45 reaches the else branch and throws
     * AssertionError with the id as its message, for example AssertionError(46).
     */
    override fun `get`(): T = when (id) {
      0 -> AddEpgViewModel(
        component.preferences.get()
        ) as T
      // The Application is found from the module's context. The cast to AppContext throws
      // ClassCastException if module.a is another type, and checkNotNullFromProvides rejects a
      // null result.
      1 -> {
        val application = Contexts.getApplication(component.module.a as AppContext)
        Preconditions.checkNotNullFromProvides(application)
        val appSettings = component.preferences.get()
        // The reminder DAO comes through viewModelCLayer.component, the same graph as component,
        // and is wrapped in a new PlaybackSource.
        val movieDao = viewModelCLayer.component.database.get().getReminderDao()
        Preconditions.checkNotNullFromProvides(movieDao)
        AppViewModel(
          application,
          appSettings,
          PlaybackSource(movieDao)
          ) as T
      }
      // The constructor receives one set of dependencies. The apply block then assigns seven
      // properties from a second round of factory calls, so those properties hold different
      // wrapper instances from the constructor arguments. The apply block runs only after the
      // constructor returns, so the view model's init code cannot rely on these assignments.
      2 -> AppsViewModel(
        AppComponent2.createPlaylistRepository(component),
        AppComponent2.createThemeRepository(component),
        viewModelCLayer.createChannelDao(),
        component.dispatcherProvider.get()
        ).apply {
          // The same seven assignments recur in branches 9, 12, 14, 17, 26, 29, 30, 36, 38 and 44,
          // and six of them appear in 33. A change to this property set has to be repeated in
          // each.
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          // catchupDao is assigned from syncRepository.get(), while branches such as 8 pass
          // component.catchupDao.get() to their constructors.
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      // Takes the syncRepository and the preferences only; no factory method runs for this id.
      3 -> AuthViewModel(
        component.syncRepository.get(),
        component.preferences.get()
        ) as T
      // The playlist repository comes from AppComponent2's static factory, which takes the graph
      // as an argument. The EPG repository and the dispatcher provider come from the graph's own
      // providers.
      4 -> AutoSportsViewModel(
        AppComponent2.createPlaylistRepository(component),
        component.epgRepository.get(),
        component.dispatcherProvider.get()
        ) as T
      // Receives the shared SavedStateHandle, so values it reads or writes there are the same ones
      // seen by other view models built from this instance.
      5 -> CatchupDateNavigationViewModel(
        AppComponentImpl.createProgramRepository(viewModelCLayer),
        component.epgRepository.get(),
        component.dispatcherProvider.get(),
        viewModelCLayer.handle
        ) as T
      // accountStore is requested only by branches 6, 19 and 38.
      6 -> CatchupPlayerViewModel(
        component.preferences.get(),
        component.epgRepository.get(),
        AppComponentImpl.createProgramRepository(viewModelCLayer),
        component.accountStore.get()
        ) as T
      7 -> {
        // The dependencies are still resolved although the view model takes none.
        AppComponentImpl.createProgramRepository(viewModelCLayer)
        component.channelRepository.get()
        // If createProgramRepository or channelRepository.get() throws, this line is never reached
        // and no view model is returned.
        ChangePinViewModel() as T
      }
      // Besides the handle, takes component.catchupDao.get(), the same provider that branches 16,
      // 19, 27 and 28 use.
      8 -> CategoriesNavigationViewModel(
        component.catchupDao.get(),
        component.preferences.get(),
        AppComponent2.createPlaylistRepository(component),
        component.dispatcherProvider.get(),
        viewModelCLayer.handle
        ) as T
      // The constructor and the apply block each receive a favorite source and a playlist
      // repository, and each comes from a separate factory call.
      9 -> ChannelsViewModel(
        component.epgRepository.get(),
        AppComponent2.createPlaylistRepository(component),
        viewModelCLayer.createChannelDao(),
        component.dispatcherProvider.get()
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      10 -> ChatViewModel(
        AppComponent2.createPlaylistRepository(component),
        component.dispatcherProvider.get()
        ) as T
      // ConnectViewModel is the aliased settings.vpn.VpnViewModel. It gets the playlist
      // repository, the preferences and the dispatcher provider.
      11 -> ConnectViewModel(
        AppComponent2.createPlaylistRepository(component),
        component.preferences.get(),
        component.dispatcherProvider.get()
        ) as T
      // Takes the handle and the same three local sources that its apply block assigns, so each
      // source is built twice per call.
      12 -> EpisodeViewModel(
        viewModelCLayer.createChannelDao(),
        viewModelCLayer.createRecordingDao(),
        component.preferences.get(),
        viewModelCLayer.createVodDao(),
        component.dispatcherProvider.get(),
        viewModelCLayer.handle
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      // Takes only the playlist repository, the dispatcher provider and the shared handle.
      13 -> PlayerViewModel(
        AppComponent2.createPlaylistRepository(component),
        component.dispatcherProvider.get(),
        viewModelCLayer.handle
        ) as T
      // Takes eight arguments, including both the MovieRepository from createSettingsRepository
      // and the SeriesRepository from createEpgRepository.
      14 -> FavoritesViewModel(
        AppComponent2.createPlaylistRepository(component),
        component.epgRepository.get(),
        AppComponentImpl.createSettingsRepository(viewModelCLayer),
        AppComponentImpl.createEpgRepository(viewModelCLayer),
        viewModelCLayer.createRecordingDao(),
        component.dispatcherProvider.get(),
        viewModelCLayer.createVodDao(),
        component.preferences.get()
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      15 -> FileManagerPinViewModel(
        component.preferences.get()
        ) as T
      // Resolves most arguments into locals first, so they are fetched in the order written. The
      // playlist repository and the dispatcher provider are resolved last, inside the argument
      // list.
      16 -> {
        val application = Contexts.getApplication(component.module.a as AppContext)
        Preconditions.checkNotNullFromProvides(application)
        val appSettings = component.preferences.get()
        val syncRepository = component.catchupDao.get()
        val channelRepository = component.epgRepository.get()
        val programRepository = AppComponentImpl.createProgramRepository(viewModelCLayer)
        val favoriteSource = viewModelCLayer.createChannelDao()
        // The same module.a is cast again for RecordingRepository. Each call makes a new
        // RecordingRepository, as branch 31 does.
        val context = component.module.a as AppContext
        Preconditions.checkNotNullFromProvides(context)
        val recordingRepository = RecordingRepository(context)
        // Uses the same reminder DAO lookup and PlaybackSource wrapping as branch 1.
        val movieDao = viewModelCLayer.component.database.get().getReminderDao()
        Preconditions.checkNotNullFromProvides(movieDao)
        val playbackSource = PlaybackSource(movieDao)
        GuideViewModel(
          application,
          appSettings,
          syncRepository,
          channelRepository,
          programRepository,
          favoriteSource,
          recordingRepository,
          playbackSource,
          AppComponent2.createPlaylistRepository(component),
          component.dispatcherProvider.get()
          ) as T
      }
      // Receives the theme, playlist, movie and series repositories together, and then the apply
      // block assigns the shared properties.
      17 -> HomeViewModel(
        AppComponent2.createThemeRepository(component),
        AppComponent2.createPlaylistRepository(component),
        AppComponentImpl.createSettingsRepository(viewModelCLayer),
        viewModelCLayer.createChannelDao(),
        AppComponentImpl.createEpgRepository(viewModelCLayer),
        component.epgRepository.get(),
        viewModelCLayer.createRecordingDao(),
        component.dispatcherProvider.get()
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      18 -> LiveControllerViewModel(
        component.epgRepository.get(),
        AppComponentImpl.createProgramRepository(viewModelCLayer),
        AppComponent2.createPlaylistRepository(component)
        ) as T
      // Takes eight dependencies, including accountStore and component.catchupDao.get().
      19 -> LivePlayerViewModel(
        component.preferences.get(),
        component.epgRepository.get(),
        AppComponentImpl.createProgramRepository(viewModelCLayer),
        AppComponent2.createThemeRepository(component),
        component.dispatcherProvider.get(),
        AppComponent2.createPlaylistRepository(component),
        component.catchupDao.get(),
        component.accountStore.get()
        ) as T
      // The second constructor argument is always null; no dependency is resolved for it.
      20 -> LocalPlayerViewModel(
        component.preferences.get(),
        null
        ) as T
      // Takes the same two dependencies as branch 3, plus the dispatcher provider.
      21 -> LoginViewModel(
        component.syncRepository.get(),
        component.preferences.get(),
        component.dispatcherProvider.get()
        ) as T
      // Takes the preferences and the shared handle.
      22 -> ManageServersViewModel(
        component.preferences.get(),
        viewModelCLayer.handle
        ) as T
      // The only branch that requests shelfStore. It also takes the handle and an Application
      // resolved as in branch 1.
      23 -> {
        val application = Contexts.getApplication(component.module.a as AppContext)
        Preconditions.checkNotNullFromProvides(application)
        MainViewModel(
          application,
          component.epgRepository.get(),
          AppComponentImpl.createProgramRepository(viewModelCLayer),
          AppComponent2.createPlaylistRepository(component),
          component.channelRepository.get(),
          AppComponent2.createThemeRepository(component),
          component.preferences.get(),
          component.shelfStore.get(),
          component.dispatcherProvider.get(),
          viewModelCLayer.handle
          ) as T
      }
      // Reads the theme repository from component.themeRepository.get(), not from
      // AppComponent2.createThemeRepository as branches 2, 17, 19, 23, 38, 43 and 44 do.
      24 -> MaintenanceViewModel(
        component.themeRepository.get()
        ) as T
      // Gets the watch-status and content sources through its constructor only; no apply block
      // follows.
      25 -> MoviePlayerViewModel(
        AppComponentImpl.createSettingsRepository(viewModelCLayer),
        component.preferences.get(),
        AppComponent2.createPlaylistRepository(component),
        viewModelCLayer.createRecordingDao(),
        viewModelCLayer.createVodDao(),
        component.dispatcherProvider.get()
        ) as T
      // Takes only the MovieRepository and the handle in its constructor. The remaining
      // dependencies arrive through the apply block.
      26 -> MovieSortViewModel(
        AppComponentImpl.createSettingsRepository(viewModelCLayer),
        viewModelCLayer.handle
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      // Takes component.catchupDao.get(), the EPG repository and the preferences.
      27 -> MultiscreenViewModel(
        component.catchupDao.get(),
        component.epgRepository.get(),
        component.preferences.get()
        ) as T
      28 -> ParentalViewModel(
        component.catchupDao.get(),
        component.dispatcherProvider.get()
        ) as T
      // Gets the ProgramRepository through createProgramRepository. It receives a favorite source
      // twice, once from the constructor and once from the apply block.
      29 -> ProgramsViewModel(
        AppComponent2.createPlaylistRepository(component),
        viewModelCLayer.createChannelDao(),
        AppComponentImpl.createProgramRepository(viewModelCLayer),
        component.preferences.get(),
        component.dispatcherProvider.get()
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      // Takes seven constructor arguments that overlap the seven properties its apply block
      // assigns.
      30 -> ChannelViewModel(
        component.epgRepository.get(),
        AppComponent2.createPlaylistRepository(component),
        viewModelCLayer.createChannelDao(),
        component.dispatcherProvider.get(),
        viewModelCLayer.createRecordingDao(),
        viewModelCLayer.createVodDao(),
        component.preferences.get()
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      // Builds the Application and a new RecordingRepository from the same context.
      // channelRepository comes from the graph.
      31 -> {
        val application = Contexts.getApplication(component.module.a as AppContext)
        Preconditions.checkNotNullFromProvides(application)
        val context = component.module.a as AppContext
        Preconditions.checkNotNullFromProvides(context)
        val recordingRepository = RecordingRepository(context)
        RecordingViewModel(
          application,
          recordingRepository,
          component.channelRepository.get()
          ) as T
      }
      32 -> AppSettingsViewModel(
        component.preferences.get()
        ) as T
      // Builds SearchRepository inline from the app DAO instead of through a factory method,
      // reading viewModelCLayer.component, the same graph as component.
      33 -> {
        val searchComponent = viewModelCLayer.component
        val appSettings = searchComponent.preferences.get()
        val authApiClient = searchComponent.authInterceptor.get()
        val searchDao = searchComponent.database.get().getAppDao()
        Preconditions.checkNotNullFromProvides(searchDao)
        SearchViewModel(
          SearchRepository(appSettings, authApiClient, searchDao),
          AppComponent2.createPlaylistRepository(component),
          component.epgRepository.get(),
          AppComponentImpl.createSettingsRepository(viewModelCLayer),
          AppComponentImpl.createEpgRepository(viewModelCLayer),
          viewModelCLayer.createRecordingDao(),
          viewModelCLayer.createChannelDao(),
          component.dispatcherProvider.get()
          ).apply {
            // This apply block assigns six properties. catchupDao, which every other such block
            // sets, is not assigned here.
            this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
            this.favoriteSource = viewModelCLayer.createChannelDao()
            this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
            this.watchStatusRepository = viewModelCLayer.createRecordingDao()
            this.contentSource = viewModelCLayer.createVodDao()
            this.dataStore = viewModelCLayer.component.preferences.get()
          } as T
      }
      // Takes the playlist repository, the dispatcher provider and the shared handle.
      34 -> SeasonsNavigationViewModel(
        AppComponent2.createPlaylistRepository(component),
        component.dispatcherProvider.get(),
        viewModelCLayer.handle
        ) as T
      35 -> SeriesPlayerViewModel(
        component.preferences.get(),
        viewModelCLayer.createRecordingDao(),
        AppComponent2.createPlaylistRepository(component),
        viewModelCLayer.createVodDao(),
        component.dispatcherProvider.get()
        ) as T
      // Gets the SeriesRepository from createEpgRepository, together with the recording, channel
      // and content sources.
      36 -> SeriesDetailsViewModel(
        AppComponent2.createPlaylistRepository(component),
        AppComponentImpl.createEpgRepository(viewModelCLayer),
        viewModelCLayer.createRecordingDao(),
        viewModelCLayer.createChannelDao(),
        component.preferences.get(),
        viewModelCLayer.createVodDao(),
        component.dispatcherProvider.get()
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      // Like branches 0, 15, 32, 40 and 45, needs only the preferences.
      37 -> DiagnosticsViewModel(
        component.preferences.get()
        ) as T
      // Takes accountStore and the theme repository, and is followed by the seven-property apply
      // block.
      38 -> SettingsMainViewModel(
        AppComponent2.createPlaylistRepository(component),
        AppComponent2.createThemeRepository(component),
        component.accountStore.get(),
        viewModelCLayer.createChannelDao(),
        component.dispatcherProvider.get()
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      39 -> {
        // The Application is resolved and null-checked but not passed on. An Application that
        // cannot be resolved still makes this branch throw before FilePickerViewModel is built.
        val application = Contexts.getApplication(component.module.a as AppContext)
        Preconditions.checkNotNullFromProvides(application)
        FilePickerViewModel(
          component.preferences.get()
          ) as T
      }
      40 -> SpeedTestViewModel(
        component.preferences.get()
        ) as T
      41 -> SportsDateNavigationViewModel(
        AppComponent2.createPlaylistRepository(component),
        viewModelCLayer.handle
        ) as T
      // The only branch that calls AppComponent2.createApiService.
      42 -> SportsEventViewModel(
        AppComponent2.createPlaylistRepository(component),
        component.channelRepository.get(),
        component.preferences.get(),
        AppComponent2.createApiService(component),
        component.dispatcherProvider.get()
        ) as T
      // Takes the theme repository from the static factory and the preferences.
      43 -> AppUpdateViewModel(
        AppComponent2.createThemeRepository(component),
        component.preferences.get()
        ) as T
      // Takes the same constructor arguments as branch 38, except that the preferences stand where
      // accountStore is.
      44 -> ThemesViewModel(
        AppComponent2.createPlaylistRepository(component),
        AppComponent2.createThemeRepository(component),
        component.preferences.get(),
        viewModelCLayer.createChannelDao(),
        component.dispatcherProvider.get()
        ).apply {
          this.remoteRepository = AppComponent2.createPlaylistRepository(viewModelCLayer.component)
          this.favoriteSource = viewModelCLayer.createChannelDao()
          this.dispatcherProvider = viewModelCLayer.component.dispatcherProvider.get()
          this.watchStatusRepository = viewModelCLayer.createRecordingDao()
          this.contentSource = viewModelCLayer.createVodDao()
          this.dataStore = viewModelCLayer.component.preferences.get()
          this.catchupDao = viewModelCLayer.component.syncRepository.get()
        } as T
      // Last id, 45. With no branch above 45, any other id falls to the else branch.
      45 -> PinViewModel(
        component.preferences.get()
        ) as T
      else -> throw AssertionError(id)
    }
  }
}
