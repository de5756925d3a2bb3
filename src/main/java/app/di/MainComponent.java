/*
 * Abstract fragment component type that gathers the per-fragment injector interfaces and Hilt's
 * fragment entry points into one type. FragmentInjector is a final, non-abstract subclass, so it
 * must implement every inject method these interfaces declare.
 */
package app.di;

/**
 * Adding an injected fragment means adding its injector interface to this list and implementing
 * its method in FragmentInjector; otherwise that class no longer compiles, or the fragment has no
 * injection method.
 */
public abstract class MainComponent implements ui.home.HomeFragmentComponent,
        app.callbacks2.SettingsCallback,
        app.series.inject.SeriesPlayerFragmentInjector,
        app.main2.MobileFragmentInjector,
        app.main2.SModeFragmentInjector,
        app.player.catchup.CatchupFragmentInjector,
        app.main2.TVSModeFragmentInjector,
        app.main2.InjectedFragmentHost,
        app.ui.catchup.CatchupChannelsFragmentInjector,
        app.catchup.programs.ProgramsFragmentInjector,
        app.ui.hilt.FragmentGeneratedComponent,
        app.favorites.inject.FavoritesFragmentInjector,
        app.guide.GuideFragmentInjector,
        app.dialog.HiltEntryPoint,
        app.movies.sort.MoviesInjector,
        app.navigation.CatchupDateNavigationFragmentInjector,
        app.navigation.categories.CategoryNavigationFragmentInjector,
        app.main3.MainFragmentInjector,
        app.hilt.fragment.ComponentInjector,
        app.preview.LivePlayerFragmentInjector,
        app.player.controller.FragmentInjector,
        app.splash.SplashFragmentInjector,
        app.fragment.FragmentComponent,
        app.ui.callbacks.SearchFragmentInjector,
        app.filepicker.FilePickerInjector,
        app.dispatch.EpisodesFragmentInjector,
        ThemesFragmentInjector,
        RecordingFragmentInjector,
        RadioFragmentInjector,
        SeriesFragmentInjector,
        MultiscreenFragmentInjector,
        AppsFragmentInjector,
        sports.SportsEventFragmentInjector,
        app.ui.player.LocalPlayerFragmentInjector,
        app.player.movies.MoviePlayerInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
