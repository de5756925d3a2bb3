/*
 * Holds typed references to a channel info layout's title and subtitle text views under a
 * ConstraintLayout root. The static bind method checks that five child ids exist, in a fixed
 * order, and only then builds the object. The two image views and the extra text view it checks
 * are required, but the object does not keep them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class ChannelInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView channelInfoSubtitle;

  @NonNull
  public final TextView channelInfoTitle;

  public ChannelInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView channelInfoSubtitle, @NonNull TextView channelInfoTitle) {
    this.rootView = rootView;
    this.channelInfoSubtitle = channelInfoSubtitle;
    this.channelInfoTitle = channelInfoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelInfoBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a lookup fails and control breaks
    // out of the labelled block, the exception below names that exact view.
    int id;
    missingId: {
      id = R.id.imageView16;
      // findChildViewById returns null when no view under the root has this id, and that null is
      // what each check after a lookup tests for.
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.channel_info_subtitle;
      TextView channelInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.channel_info_title;
      TextView channelInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoTitle == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException rather than with the missing-view
      // exception.
      return new ChannelInfoBinding((ConstraintLayout) rootView, channelInfoSubtitle,
          channelInfoTitle);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name
    // for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
