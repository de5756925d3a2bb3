/*
 * Inflates a ConstraintLayout row with an IconView and a TextView and binds both in the same call,
 * returning final references to the root and both children. The IconView is checked first, and the
 * root is cast between the two lookups. The first absent child is named in a NullPointerException.
 * The root is never attached to parent, which only supplies layout parameters.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.views.IconView;

public final class IconLabelItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final IconView iconView;

    @NonNull
    public final TextView labelView;

    public IconLabelItemBinding(@NonNull ConstraintLayout root, @NonNull IconView iconView,
            @NonNull TextView labelView) {
        this.root = root;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconLabelItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        View rootView = inflater.inflate(2131558592, parent, false);
        // id tracks the lookup in progress so a missing view can be reported by name.
        int id;
        missingId: {
            id = 2131362319;
            IconView iconView = (IconView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // Because the cast sits between the lookups, a wrong root type with a missing icon
            // reports the missing icon. A wrong root type with the icon present fails here before
            // the label is checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = 2131362852;
            TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            return new IconLabelItemBinding(root, iconView, labelView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
