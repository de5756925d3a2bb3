/*
 * Zero-argument function bound to one view model and section id. Each invoke asks
 * movieRepository.getMoviesPaged for that section ordered by SortOrder2.DATE_ADDED and returns the
 * result.
 */
package ui.home;

import app.func.Function0;

import com.welbera.androidiptv.main.home.HomeViewModel;
import com.welbera.dataprovider.models.SortOrder2;

public final class MoviesByDateProvider implements Function0<Object> {
    public final HomeViewModel viewModel;
    public final int sectionId;

    public MoviesByDateProvider(HomeViewModel viewModel, int sectionId) {
        this.viewModel = viewModel;
        this.sectionId = sectionId;
    }

    @Override
    public final Object invoke() {
        return viewModel.movieRepository.getMoviesPaged(sectionId, SortOrder2.DATE_ADDED);
    }
}
