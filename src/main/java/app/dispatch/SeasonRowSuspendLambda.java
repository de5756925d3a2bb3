package app.dispatch;

import app.func.Function2;
import app.coroutines3.CoroutineSingletons;
import app.settings.Row;

import com.welbera.dataprovider.models.Menu;

import java.util.Iterator;

import runtime.NoOpProvider;
import runtime.ResultKt;
import continuations.Continuation;
import u6.DebugMetadata;
import u6.SuspendLambda;

@DebugMetadata(
        c = "com.welbera.androidiptv.main.series.episodes.EpisodeViewModel$seasonRow$1",
        f = "EpisodeViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SeasonRowSuspendLambda extends SuspendLambda implements Function2 {
    public Object value;
    public final EpisodeViewModel viewModel;

    public SeasonRowSuspendLambda(EpisodeViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SeasonRowSuspendLambda lambda = new SeasonRowSuspendLambda(this.viewModel, continuation);
        lambda.value = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each invoke builds a fresh copy carrying the given value, so instances are not reused
        // between calls.
        return ((SeasonRowSuspendLambda)this.create(value, (Continuation)continuation)).invokeSuspend(NoOpProvider.INSTANCE);
    }

    // Runs without suspending. value must be a SeriesAndSeason, or the cast throws.
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SeriesAndSeason seriesAndSeason = (SeriesAndSeason)this.value;
        int seasonId = seriesAndSeason.seasonId;

        String title;
        Object match;
        search: {
            // Linear search for the first menu whose id equals seasonId. A null menu list throws
            // on iterator().
            Iterable menus = (Iterable)this.viewModel.menus.getValue();
            Iterator iterator = menus.iterator();

            do {
                if (!iterator.hasNext()) {
                    match = null;
                    break search;
                }

                match = iterator.next();
            } while(((Menu)match).getId() != seasonId);
        }

        Menu menu = (Menu) match;
        if (menu != null) {
            title = menu.getTitle();
            if (title != null) {
                return new Row(seasonId, title);
            }
        }

        // The row falls back to an empty title when no menu matches or the match has a null title,
        // so Row always gets a non-null string.
        title = "";
        return new Row(seasonId, title);
    }
}
