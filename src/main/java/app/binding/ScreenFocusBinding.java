/*
 * Binds an inflated FocusConstraintLayout screen with a content area, separators, four icons and
 * seven text views, keeping final references to all of them. bind runs seventeen lookups in a
 * fixed order, recording each id before its search. The first null breaks out to a
 * NullPointerException naming that child's resource. Two Guidelines are among the lookups and must
 * exist, yet no field keeps them. The root is cast twice, once partway through for focusList and
 * again in the constructor call, so after bind root and focusList hold the same object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.views.FocusConstraintLayout;

public final class ScreenFocusBinding implements ViewBinding {

    /**
     * Typed as FocusConstraintLayout, so a layout whose root is a plain ConstraintLayout cannot be
     * bound.
     */
    @NonNull
    public final FocusConstraintLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Held as a plain View, like the two dividers, so its concrete class in the layout can change
     * without touching this binding.
     */
    @NonNull
    public final View separatorOne;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    /**
     * Same object as root whenever the binding comes from bind; it is not a child looked up by id.
     */
    @NonNull
    public final FocusConstraintLayout focusList;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView genreText;

    @NonNull
    public final TextView ratingText;

    /**
     * Stores the seventeen views exactly as given, with no lookups or null checks; the NonNull
     * fields hold only on the bind path, which checks each view.
     */
    public ScreenFocusBinding(@NonNull FocusConstraintLayout root,
            @NonNull ConstraintLayout contentLayout, @NonNull View separatorOne,
            @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree, @NonNull ImageView iconFour,
            @NonNull View dividerOne, @NonNull View dividerTwo,
            @NonNull FocusConstraintLayout focusList, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView timeText,
            @NonNull TextView durationText, @NonNull TextView descriptionText,
            @NonNull TextView genreText, @NonNull TextView ratingText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.separatorOne = separatorOne;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.focusList = focusList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.descriptionText = descriptionText;
        this.genreText = genreText;
        this.ratingText = ratingText;
    }

    @Override
    @NonNull
    public FocusConstraintLayout getRoot() {
        return root;
    }

    /**
     * The given view must be the inflated FocusConstraintLayout root; children are searched below
     * it, never in the root itself.
     */
    @NonNull
    public static ScreenFocusBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so a missing view can be reported by name.
        int id;
        missingId: {
            id = 2131362174;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131362196;
            View separatorOne = ViewBindings.findChildViewById(rootView, id);
            if (separatorOne == null) {
                break missingId;
            }

            id = 2131362334;
            // The four icon lookups cast to ImageView, so any other class under these ids fails
            // with ClassCastException rather than the missing-view message.
            ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = 2131362345;
            ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = 2131362346;
            ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = 2131362347;
            ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconFour == null) {
                break missingId;
            }

            id = 2131362634;
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            id = 2131362643;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            // This cast runs before the remaining lookups, so a wrong root type fails here once
            // the first eight children were found, without reporting any later missing ones.
            FocusConstraintLayout focusList = (FocusConstraintLayout) rootView;

            id = 2131362725;
            // The Guideline must be present for bind to succeed, but it is not passed to the
            // constructor.
            Guideline guidelineOne = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineOne == null) {
                break missingId;
            }

            id = 2131362814;
            // The seven text views are checked in this order; when several are missing, only the
            // first is reported.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362820;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362827;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131362848;
            TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = 2131362852;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = 2131362853;
            TextView genreText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (genreText == null) {
                break missingId;
            }

            id = 2131362859;
            TextView ratingText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            id = 2131362871;
            // Checked last, so a layout lacking only this Guideline throws after every stored view
            // was already found.
            Guideline guidelineTwo = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineTwo == null) {
                break missingId;
            }

            // The argument order must match the constructor exactly, since many parameters share a
            // type and a swap would still compile.
            return new ScreenFocusBinding((FocusConstraintLayout) rootView, contentLayout,
                    separatorOne, iconOne, iconTwo, iconThree, iconFour, dividerOne, dividerTwo,
                    focusList, titleText, subtitleText, timeText, durationText, descriptionText,
                    genreText, ratingText);
        }
        // id still holds the lookup that broke out; getResourceName throws
        // Resources.NotFoundException if that id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
