/*
 * Binds an inflated FrameLayout with two required TextViews and keeps both alongside the root.
 * bind looks up the title before the subtitle. When one is absent, id still holds it, and its
 * resource name goes into the NullPointerException message.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameTitlesBinding implements ViewBinding {

    /**
     * This field is named root rather than rootView, and getRoot returns it.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    public FrameTitlesBinding(@NonNull FrameLayout root, @NonNull TextView titleView,
            @NonNull TextView subtitleView) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameTitlesBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so a missing view can be reported by name.
        int id;
        missingId: {
            id = 2131362480;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131362768;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the given view is not a FrameLayout, and
            // it runs only after both lookups have passed.
            return new FrameTitlesBinding((FrameLayout) rootView, titleView, subtitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
