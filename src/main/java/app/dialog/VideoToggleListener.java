/*
 * Reacts to a switch by writing its state into the dialog's shared settings as the full-screen
 * value. It then gives the listener a copy with that value and the other two settings unchanged.
 */
package app.dialog;

import android.widget.CompoundButton;

public final class VideoToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AutoPlayChannelDialog fragment;

    public VideoToggleListener(AutoPlayChannelDialog autoPlayChannelDialog) {
        this.fragment = autoPlayChannelDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AutoPlayChannelDialog autoPlayChannelDialog = this.fragment;
        AutoPlayChannelDialog.AutoPlaySettings settings = autoPlayChannelDialog.getSettings();
        settings.setFullScreen(isChecked);
        autoPlayChannelDialog.getListener().invoke(settings.copy(settings.getAutoPlayLastChannel(), settings.getAutoPlayLockedChannel(), isChecked));
    }
}
