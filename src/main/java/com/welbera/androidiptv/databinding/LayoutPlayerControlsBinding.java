/*
 * Binds the layout_player_controls layout: a FrameLayout root with one required TextView,
 * seekText. inflate makes the tree detached, attaches it to the parent only when attachToParent is
 * true, and passes the root to bind. bind uses the labelled-block pattern even for this single
 * lookup, and throws with the resource name of seekText when it is absent.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/**
 * Binds the live player's seek feedback: the line telling the pending change and the target of a seek.
 */
public final class LayoutPlayerControlsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Required: bind stops before constructing anything if no descendant of the root has this id.
   */
  @NonNull
  public final TextView seekText;

  public LayoutPlayerControlsBinding(@NonNull FrameLayout rootView, @NonNull TextView seekText) {
    this.rootView = rootView;
    this.seekText = seekText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seekText;
      TextView seekText = ViewBindings.findChildViewById(rootView, id);
      if (seekText == null) {
        break missingId;
      }

      // Reached only after seekText was found; the root cast requires a FrameLayout.
      return new LayoutPlayerControlsBinding((FrameLayout) rootView, seekText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
