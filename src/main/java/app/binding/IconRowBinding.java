/*
 * Inflates or binds a ConstraintLayout row with an ImageView logo and an IconView, and exposes
 * both as final fields. inflate creates the root detached, attaches it when asked, and passes it
 * to bind. bind looks up the image first, then the icon, and turns the first absent one into a
 * NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.views.IconView;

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

    @NonNull
    public static IconRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is left false so that the inflater returns the row itself rather than the parent,
        // which bind needs as its root.
        View root = inflater.inflate(R.layout.icon_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image_view;
            // The generic findChildViewById takes ImageView from the assignment, so a child of
            // another type under this id throws ClassCastException here.
            ImageView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            id = R.id.icon_view;
            IconView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            return new IconRowBinding((ConstraintLayout) rootView, logoView, iconView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
