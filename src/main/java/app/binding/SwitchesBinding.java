/*
 * Groups three SwitchMaterial views for ViewBinding callers and uses the first switch as the root
 * that getRoot returns, so no container view is held; nothing here inflates or looks them up.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SwitchesBinding implements ViewBinding {
  @NonNull
  public final SwitchMaterial switchOne;

  @NonNull
  public final SwitchMaterial switchTwo;

  @NonNull
  public final SwitchMaterial switchThree;

  public SwitchesBinding(@NonNull SwitchMaterial switchOne,
      @NonNull SwitchMaterial switchTwo, @NonNull SwitchMaterial switchThree) {
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.switchThree = switchThree;
  }

  @Override
  @NonNull
  public SwitchMaterial getRoot() {
    return switchOne;
  }
}
