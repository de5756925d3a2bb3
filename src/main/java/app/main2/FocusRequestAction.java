package app.main2;

import app.binding.HomeBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Requests focus on the binding's view unless the view model's flag is set.
 */
public final class FocusRequestAction implements Function0 {
    public final HomeBinding binding;
    public final MainFragmentSMode fragment;

    public FocusRequestAction(MainFragmentSMode fragment, HomeBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final Object invoke() {
        // The unboxing throws if focusLocked holds null.
        if (!(Boolean) fragment.getMainViewModel().focusLocked.getValue()) {
            // Focus moves only while the flag is false.
            binding.focusView.requestFocus();
        }
        return Unit.INSTANCE;
    }
}
