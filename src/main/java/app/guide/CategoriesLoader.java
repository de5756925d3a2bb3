/*
 * A Kotlin suspend lambda that takes a list and publishes it as the new value of the guide view
 * model's channels flow. It never suspends, so each run completes in a single step. invoke builds
 * a fresh instance through create, stores the list on it, then runs invokeSuspend at once.
 */
package app.guide;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.welbera.androidiptv.main.guide.GuideViewModel$loadCategories$1", f = "GuideViewModel.kt", l = {}, m = "invokeSuspend")
public final class CategoriesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the value handed to create; invokeSuspend reads it once and casts it to List.
    public Object categories;
    public final GuideViewModel this$0;

    public CategoriesLoader(GuideViewModel guideViewModel, Continuation<? super CategoriesLoader> continuation) {
        // Arity 2 covers the list argument plus the continuation.
        super(2, (Continuation) continuation);
        this.this$0 = guideViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        CategoriesLoader categoriesLoader = new CategoriesLoader(this.this$0, (Continuation) continuation);
        categoriesLoader.categories = value;
        return (Continuation<Unit>) (Continuation) categoriesLoader;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each call works on a new instance, so overlapping invocations never share a stored list.
        return ((CategoriesLoader) (Object) create((List) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure; otherwise the value is ignored because
        // nothing here suspends.
        ResultKt.throwOnFailure(result);
        this.this$0.getChannelsFlow().setValue((List) this.categories);
        return Unit.INSTANCE;
    }
}
