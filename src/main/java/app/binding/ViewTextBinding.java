/*
 * Holds two views and a message text view given straight to the constructor, with no ID lookup;
 * getRoot reports the first view as the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewTextBinding implements ViewBinding {
  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final TextView messageText;

  public ViewTextBinding(@NonNull View firstView, @NonNull View secondView,
      @NonNull TextView messageText) {
    this.firstView = firstView;
    this.secondView = secondView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return firstView;
  }
}
