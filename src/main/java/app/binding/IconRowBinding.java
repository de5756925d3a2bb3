package app.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.views.IconView;

/**
 * Holds a logo image and an IconView under a ConstraintLayout; it has no bind or inflate step, so
 * callers supply the views.
 */
public final class IconRowBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView logoView;

    @NonNull
    public final IconView iconView;

    public IconRowBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView logoView, @NonNull IconView iconView) {
        this.root = root;
        this.logoView = logoView;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
