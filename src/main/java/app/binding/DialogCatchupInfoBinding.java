package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the catch-up info dialog's views: the channel's icon and name, the programme's title,
 * description, start and time remaining; views are passed in.
 */
public final class DialogCatchupInfoBinding implements ViewBinding {
  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView remaining;

  public DialogCatchupInfoBinding(@NonNull ImageView channelIcon, @NonNull TextView channelName,
      @NonNull TextView description, @NonNull TextView title, @NonNull TextView startDate,
      @NonNull TextView remaining) {
    this.channelIcon = channelIcon;
    this.channelName = channelName;
    this.description = description;
    this.title = title;
    this.startDate = startDate;
    this.remaining = remaining;
  }

  /** The layout's root: the outermost of the title's ancestors inside the dialog's content. */
  @Override
  @NonNull
  public View getRoot() {
    View view = title;
    while (view.getParent() instanceof View && ((View) view.getParent()).getId() != android.R.id.content) {
      view = (View) view.getParent();
    }
    return view;
  }
}
