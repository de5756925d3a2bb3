/*
 * Handles the main auto-play switch: it updates the last-channel setting, enables or disables the
 * two dependent switches to match, and sends the listener a copy of the settings.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.binding.SwitchesBinding;

public final class ExpandableToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SwitchesBinding binding;
    public final AutoPlayChannelDialog fragment;

    public ExpandableToggleListener(AutoPlayChannelDialog autoPlayChannelDialog, SwitchesBinding switchesBinding) {
        this.fragment = autoPlayChannelDialog;
        this.binding = switchesBinding;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AutoPlayChannelDialog autoPlayChannelDialog = this.fragment;
        // Turning the switch off also clears the two dependent settings before the copy is made,
        // so the listener receives false, false, false; turning it on keeps their previous values.
        if (!isChecked) {
            autoPlayChannelDialog.getSettings().setAutoPlayLockedChannel(false);
            autoPlayChannelDialog.getSettings().setFullScreen(false);
        }
        SwitchesBinding switchesBinding = this.binding;
        switchesBinding.switchThree.setEnabled(isChecked);
        switchesBinding.switchTwo.setEnabled(isChecked);
        AutoPlayChannelDialog.AutoPlaySettings settings = autoPlayChannelDialog.getSettings();
        settings.setAutoPlayLastChannel(isChecked);
        autoPlayChannelDialog.getListener().invoke(settings.copy(isChecked, settings.getAutoPlayLockedChannel(), settings.isFullScreen()));
    }
}
