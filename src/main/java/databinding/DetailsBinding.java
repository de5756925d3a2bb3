/*
 * Binds the details layout's logo and four text lines to final fields. inflate builds the layout
 * and passes its root to bind, which looks up each view by id and either builds the binding or
 * throws naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/**
 * The details block: a logo and four lines of text.
 */
public final class DetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgItemLogo;

  @NonNull
  public final TextView txtLine1;

  @NonNull
  public final TextView txtLine2;

  @NonNull
  public final TextView txtLine3;

  @NonNull
  public final TextView txtLine4;

  /**
   * Private, so only bind creates a binding, and only after every view has been found. The four
   * TextView parameters share one type, so their order must match bind's call.
   */
  private DetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgItemLogo, @NonNull TextView txtLine1, @NonNull TextView txtLine2, @NonNull TextView txtLine3, @NonNull TextView txtLine4) {
    this.rootView = rootView;
    this.imgItemLogo = imgItemLogo;
    this.txtLine1 = txtLine1;
    this.txtLine2 = txtLine2;
    this.txtLine3 = txtLine3;
    this.txtLine4 = txtLine4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout parameters of the
    // parent's type. It also keeps the returned view the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.details_view, parent, false);
    // With attachToParent true the parent must not be null, since the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view. The
    // lookups run logo first, then txtLine1 to txtLine4.
    missingId: {
      id = R.id.imgItemLogo;
      ImageView imgItemLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgItemLogo == null) {
        break missingId;
      }

      id = R.id.txtLine1;
      TextView txtLine1 = ViewBindings.findChildViewById(rootView, id);
      if (txtLine1 == null) {
        break missingId;
      }

      id = R.id.txtLine2;
      TextView txtLine2 = ViewBindings.findChildViewById(rootView, id);
      if (txtLine2 == null) {
        break missingId;
      }

      id = R.id.txtLine3;
      TextView txtLine3 = ViewBindings.findChildViewById(rootView, id);
      if (txtLine3 == null) {
        break missingId;
      }

      id = R.id.txtLine4;
      TextView txtLine4 = ViewBindings.findChildViewById(rootView, id);
      if (txtLine4 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new DetailsBinding((LinearLayout) rootView, imgItemLogo, txtLine1, txtLine2, txtLine3, txtLine4);
    }
    // For example, a missing txtLine3 gives a message ending in id/txtLine3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
