/*
 * Binds the fragment_recordings layout to typed fields. bind demands only titleText and
 * bindingRecycler, and throws with the resource name of whichever one is missing first. The
 * constructor then fetches five more views straight from the root with findViewById. The root must
 * be a LinearLayout for bind's cast to succeed.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/** The views of fragment_recordings.xml. */
public final class FragmentRecordingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * A leanback VerticalRecyclerView, and one of the two views that bind requires.
   */
  @NonNull
  public final VerticalRecyclerView bindingRecycler;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final ImageView imageView;

  /**
   * Called only from bind. findViewById here searches the root and everything it contains, unlike
   * the child-only search that bind uses.
   */
  private FragmentRecordingsBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull VerticalRecyclerView bindingRecycler) {
    this.rootView = rootView;
    this.ratingText = rootView.findViewById(R.id.ratingText);
    this.descriptionText = rootView.findViewById(R.id.descriptionText);
    this.yearText = rootView.findViewById(R.id.yearText);
    this.genreText = rootView.findViewById(R.id.genreText);
    this.imageView = rootView.findViewById(R.id.imageView);
    this.titleText = titleText;
    this.bindingRecycler = bindingRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no LayoutParams from a container and is not
   * attached.
   */
  @NonNull
  public static FragmentRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recordings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both required views are absent the exception names titleText.
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.bindingRecycler;
      VerticalRecyclerView bindingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bindingRecycler == null) {
        break missingId;
      }

      return new FragmentRecordingsBinding((LinearLayout) rootView, titleText, bindingRecycler);
    }
    // The id left by the last attempted lookup becomes package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
