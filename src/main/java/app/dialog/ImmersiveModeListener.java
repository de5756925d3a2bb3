/*
 * Forces the same system UI flags back onto a view each time its visibility changes, so bars that
 * reappear are hidden again.
 */
package app.dialog;

import android.view.View;

public final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

    public final View view;

    public ImmersiveModeListener(View view) {
        this.view = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Sticky immersive, fullscreen and hidden navigation.
        this.view.setSystemUiVisibility(4102);
    }
}
