/*
 * Holds a FrameLayout root with a TextView and a LinearLayout, built from views the caller has
 * already found; getProgressLayout offers a second way to reach the same LinearLayout field.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameLinearBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout linearLayout;

  public FrameLinearBinding(@NonNull FrameLayout rootView, @NonNull TextView textView,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.textView = textView;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** The linear layout under the name the main activity reads it: the status banner. */
  @NonNull
  public LinearLayout getProgressLayout() {
    // Returns the very object stored in linearLayout, so a change made through either accessor
    // affects one and the same view.
    return linearLayout;
  }
}
