/*
 * Pre-draw listener created for a floating action button; the constructor takes the button but
 * stores nothing.
 */
package fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.b_2;

public final class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public FabPreDrawListener(b_2 fab) {}

    @Override
    public final boolean onPreDraw() {
        throw null;
    }
}
