/*
 * Zero-argument function whose result depends on the id fixed at construction. invoke reads a
 * static field of a screen class and returns a new adapter for ids 0, 1 and 4, or Unit for ids 2
 * and 3. Every other id, negatives included, takes the default branch and yields a
 * CategoryAdapter.
 */
package app.dispatch;

import app.dialog.AppInfoDialog;
import app.episodes.EpisodeAdapter;
import kotlin.jvm.functions.Function0;
import app.ui.listeners2.FavoritesAdapter;

import com.welbera.androidiptv.main.favorites.FavoritesFragment;
import com.welbera.androidiptv.main.guide.GuideFragment;
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment;
import com.welbera.androidiptv.main.sports.SportsEventFragment;
import com.welbera.androidiptv.player.local.LocalPlayerFragment;

import kotlin.Unit;
import app.menu.CategoryAdapter;
import kotlin.reflect.KProperty;

public final class ModuleProvider implements Function0<Object> {
    public final int id;

    public ModuleProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:{
                int defaultArgument = EpisodesFragment.DEFAULT_ARG;
                return new EpisodeAdapter();
            }
            case 1:{
                KProperty<Object>[] properties =SportsEventFragment.bindingProperties;
                return new CategoryAdapter();
            }
            case 2:{
                KProperty<Object>[] properties = AppInfoDialog.delegatedProperties;
                // Ids 2 and 3 produce no object, only Unit.INSTANCE, so callers must not expect an
                // adapter from them.
                return Unit.INSTANCE;
            }
            case 3:{
                int defaultStringArgument = LocalPlayerFragment.DEFAULT_ARG;
                return Unit.INSTANCE;
            }
            case 4:{
                int defaultPosition = FavoritesFragment.DEFAULT_POSITION;
                return new FavoritesAdapter();
            }
            // Same result type as id 1: a new CategoryAdapter on each call.
            default:{
                KProperty<Object>[] properties = GuideFragment.delegatedProperties;
                return new CategoryAdapter();
            }
        }


    }
}
