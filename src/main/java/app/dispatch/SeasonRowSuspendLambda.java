/*
 * Coroutine lambda that turns a SeriesAndSeason into a Row for its season. create copies the input
 * into a fresh instance, invoke runs that instance at once, and invokeSuspend looks up the
 * season's menu among the view model's current menus to take its title. It finishes without
 * suspending.
 */
package app.dispatch;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.settings.Row;

import com.welbera.dataprovider.models.Menu;

import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
        c = "com.welbera.androidiptv.main.series.episodes.EpisodeViewModel$seasonRow$1",
        f = "EpisodeViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SeasonRowSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final EpisodeViewModel viewModel;

    public SeasonRowSuspendLambda(EpisodeViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each invocation gets its own instance holding the argument in value, so one call's input
        // does not leak into another.
        SeasonRowSuspendLambda lambda = new SeasonRowSuspendLambda(this.viewModel, continuation);
        lambda.value = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((SeasonRowSuspendLambda)this.create(value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any lookup is done.
        ResultKt.throwOnFailure(result);
        SeriesAndSeason seriesAndSeason = (SeriesAndSeason)this.value;
        int seasonId = seriesAndSeason.getSeasonId();

        String title;
        Object match;
        search: {
            // Linear search that stops at the first menu whose id equals seasonId; getValue must
            // return a non-null iterable or the iterator call throws.
            Iterable menus = (Iterable)this.viewModel.getMenus().getValue();
            Iterator iterator = menus.iterator();

            do {
                if (!iterator.hasNext()) {
                    match = null;
                    break search;
                }

                match = iterator.next();
            } while(((Menu)match).getId() != seasonId);
        }

        // Example: seasonId 3 with menu ids 1 and 3 yields Row(3, title of the second menu).
        Menu menu = (Menu) match;
        if (menu != null) {
            title = menu.getTitle();
            if (title != null) {
                return new Row(seasonId, title);
            }
        }

        // A missing menu or a null title falls back to an empty title, so a Row is always
        // returned.
        title = "";
        return new Row(seasonId, title);
    }
}
