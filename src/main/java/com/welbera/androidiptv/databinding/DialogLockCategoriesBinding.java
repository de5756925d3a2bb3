/*
 * Wraps the lock-categories dialog root and gives typed access to its two children; bind checks
 * that both exist and casts the root to FrameLayout.
 */
package com.welbera.androidiptv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/**
 * Binds the parental categories dialog: its title and the categories' list.
 */
public final class DialogLockCategoriesBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView contentView;

  /**
   * Public, so callers can also build it from views they already hold, which skips the checks done
   * in bind.
   */
  public DialogLockCategoriesBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull RecyclerView contentView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLockCategoriesBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_view;
      RecyclerView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new DialogLockCategoriesBinding((FrameLayout) rootView, titleText, contentView);
    }
    // Reports the missing child by its resource name rather than by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
