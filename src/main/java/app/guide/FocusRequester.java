/*
 * A deferred action that moves focus to the guide's channel list only if it was built with focus
 * set to true; with false, invoking it does nothing and just returns Unit.
 */
package app.guide;

import app.binding.EpgBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FocusRequester implements Function0 {
    public final boolean focus;
    public final EpgBinding binding;

    public FocusRequester(boolean focus, EpgBinding binding) {
        this.focus = focus;
        this.binding = binding;
    }

    @Override
    public final Object invoke() {
        if (this.focus) {
            this.binding.channelList.requestFocus();
        }
        return Unit.INSTANCE;
    }
}
