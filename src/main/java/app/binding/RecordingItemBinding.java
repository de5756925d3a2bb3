/*
 * Binds one recording row from R.layout.recording_item: a title TextView, an info TextView, and
 * share and delete Buttons inside a root LinearLayout. inflate creates the row, optionally adds it
 * to the parent, and passes the root to bind. bind looks the four children up in order and throws
 * on the first one that is missing, naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/** The views of recording_item.xml. */
public final class RecordingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final Button deleteButton;

  private RecordingItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextView infoView, @NonNull Button shareButton, @NonNull Button deleteButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.infoView = infoView;
    this.shareButton = shareButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams for that parent
    // without adding the row. Attaching happens below only on request, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.recording_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the id just tried, so the exception names
    // that view. For example, if only deleteButton is missing, the first three lookups pass and
    // the message ends with the deleteButton resource name.
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.infoView;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new RecordingItemBinding((LinearLayout) rootView, titleView, infoView, shareButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
