/*
 * Reacts to a switch by writing its state into the dialog's shared settings as the locked-channel
 * value. It then hands the listener a copy with that value and the other two settings as they
 * stand.
 */
package app.dialog;

import android.widget.CompoundButton;

public final class AudioToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AutoPlayChannelDialog fragment;

    public AudioToggleListener(AutoPlayChannelDialog autoPlayChannelDialog) {
        this.fragment = autoPlayChannelDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AutoPlayChannelDialog autoPlayChannelDialog = this.fragment;
        AutoPlayChannelDialog.AutoPlaySettings settings = autoPlayChannelDialog.getSettings();
        settings.setAutoPlayLockedChannel(isChecked);
        autoPlayChannelDialog.getListener().invoke(settings.copy(settings.getAutoPlayLastChannel(), isChecked, settings.isFullScreen()));
    }
}
