/*
 * Builds one value chosen by an index fixed at construction: view models, a fragment, an adapter,
 * an enum serializer or Unit, with EmptyValue for any index outside 0 to 6. Each call to invoke
 * makes a new object in the cases that use new.
 */
package app.dialog;

import com.welbera.androidiptv.main.themes.ThemesFragment;
import com.welbera.androidiptv.views.MovieController;

import java.lang.annotation.Annotation;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.themes.ThemePickerFragment;

import app.main2.ChannelListAdapter;

import kotlinx.serialization.internal.EnumsKt;

import prirarex.TmdbDepartment;

import app.catchup.programs.ProgramsFragment;

import app.ui.programs.ShowDetailsViewModel;

import app.values.EmptyValue;

public final class LazyInstanceProvider implements Function0 {

    public final int index;

    public LazyInstanceProvider(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                return new ConfigFragment.ConfigViewModel();
            }
            case 1: {
                int defaultValue = ThemesFragment.DEFAULT_VALUE;
                return new ThemePickerFragment();
            }
            case 2: {
                return new ChannelListAdapter();
            }
            case 3:
                return Unit.INSTANCE;
            case 4:
                // The fourteen serial names are matched to TmdbDepartment.values() by position, so
                // adding or reordering constants needs the same change here; the null entries mean
                // no annotations per constant.
                return EnumsKt.createMarkedEnumSerializer("app.moviebase.tmdb.model.TmdbDepartment", TmdbDepartment.values(), new String[]{"Acting", "Writing", "Sound", "Production", "Art", "Directing", "Creator", "Costume & Make-Up", "Camera", "Visual Effects", "Lighting", "Editing", "Actors", "Crew"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null, null, null, null});
            case 5: {
                int defaultValue = ProgramsFragment.DEFAULT_VALUE;
                return new ShowDetailsViewModel();
            }
            case 6: {
                int defaultValue = MovieController.DEFAULT_VALUE;
                return Unit.INSTANCE;
            }
            // Indexes 3 and 6 also yield Unit; only negative indexes or those past 6 fall here.
            default:
                return EmptyValue.INSTANCE;
        }
    }
}
