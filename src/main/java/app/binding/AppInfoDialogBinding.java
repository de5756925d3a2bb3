package app.binding;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.R;

/**
 * Binds the app info dialog: its two buttons and the value texts (the title texts are checked by
 * the dialog's binder but not kept).
 */
public final class AppInfoDialogBinding implements ViewBinding {
  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final TextView androidVersion;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final TextView dataSize;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final TextView version;

  public AppInfoDialogBinding(@NonNull AppCompatButton button,
      @NonNull AppCompatButton secondButton, @NonNull TextView androidVersion,
      @NonNull TextView packageName, @NonNull TextView cacheSize, @NonNull TextView dataSize,
      @NonNull TextView lastUpdated, @NonNull TextView version) {
    this.button = button;
    this.secondButton = secondButton;
    this.androidVersion = androidVersion;
    this.packageName = packageName;
    this.cacheSize = cacheSize;
    this.dataSize = dataSize;
    this.lastUpdated = lastUpdated;
    this.version = version;
  }

  /** The layout's root: the button's ancestor with the app_info_dialog root id. */
  @Override
  @NonNull
  public View getRoot() {
    View view = button;
    while (view.getId() != R.id.app_info_root) {
      ViewParent parent = view.getParent();
      if (!(parent instanceof View)) {
        break;
      }
      view = (View) parent;
    }
    return view;
  }
}
