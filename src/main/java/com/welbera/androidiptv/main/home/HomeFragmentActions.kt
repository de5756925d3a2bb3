package com.welbera.androidiptv.main.home

import app.callbacks3.PlayerActionHandler
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult
import theme.preview.ThemePreviewDialog

// HomeFragment opens what a row names through its view model's results, which it observes.
internal val HomeFragment.homeViewModel get() = viewModel

internal fun HomeFragment.openApp(app: AppItem) {
    viewModel.appItems.value = app
}

internal fun HomeFragment.openMovie(movie: MovieResult, autoPlay: Boolean, trailer: Boolean, from: Any?) {
    viewModel.movieResults.value = movie
}

internal fun HomeFragment.openChannel(channel: ChannelResult) {
    viewModel.channelResults.value = channel
}

internal fun HomeFragment.openSeries(series: SeriesResult) {
    viewModel.seriesResults.value = series
}

// A theme row shows the theme's preview, which its close button dismisses.
internal fun HomeFragment.applyTheme(theme: AppTheme) {
    ThemePreviewDialog(theme).apply {
        presenter = PlayerActionHandler(2)
    }.show(childFragmentManager, null)
}
