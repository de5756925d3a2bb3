/*
 * Function0 that sets the shared view model's progress state flow to 100.0 and returns Unit.
 */
package app.details;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressResetLambda implements Function0 {
    public final int lambdaId;
    public final DetailsFragmentBase fragment;

    public ProgressResetLambda(DetailsFragmentBase detailsFragmentBase, int i) {
        this.lambdaId = i;
        this.fragment = detailsFragmentBase;
    }

    @Override
    public final Object invoke() {
        // Every id takes the same path, so lambdaId does not change what happens; collectors of
        // the flow receive 100.0 either way.
        switch (this.lambdaId) {
            case 0:
                MutableStateFlow mutableState = this.fragment.getSharedViewModel().progress;
                Float valueOf = Float.valueOf(100.0f);
                // getClass() only forces a null check, so a missing flow fails with
                // NullPointerException before setValue runs.
                mutableState.getClass();
                mutableState.setValue(valueOf);
                return Unit.INSTANCE;
            default:
                MutableStateFlow mutableState2 = this.fragment.getSharedViewModel().progress;
                Float valueOf2 = Float.valueOf(100.0f);
                mutableState2.getClass();
                mutableState2.setValue(valueOf2);
                return Unit.INSTANCE;
        }
    }
}
