/*
 * Small helpers: a digit test, a walk up the view tree, and a Gson object constructor that creates
 * empty insertion-ordered sets. The listener-style methods have no working behaviour.
 */
package app.ranges;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.gson.internal.ObjectConstructor;

import java.util.LinkedHashSet;

public class ViewUtils implements ObjectConstructor {
    public static long cachedLeft;
    public static long cachedRight;

    public static final boolean isDigit(char c) {
        // ':' directly follows '9' in ASCII, so this accepts exactly '0' through '9'.
        return '0' <= c && c < ':';
    }

    /**
     * Climbs the parent chain starting from the view itself. It returns true on reaching the
     * layout and false once a parent is not a View.
     */
    public static boolean isDescendantOf(LinearLayout linearLayout, View view) {
        while (true) {
            ViewParent parent;
            if (view == null) {
                return false;
            }
            if (view == linearLayout) {
                return true;
            }
            parent = view.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            view = (View) parent;
        }
    }

    @Override
    public Object construct() {
        return new LinkedHashSet<>();
    }

    public void onSettingChanged(boolean z) {
    }

    public void onStateChanged(boolean z) {
    }

    public void onBegin() {
        throw null;
    }

    public void onEnd() {
        throw null;
    }
}
