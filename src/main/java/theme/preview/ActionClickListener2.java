package theme.preview;

import app.callbacks2.CallbackHandler;

import reflect.types.KProperty;

import app.main2.PlayerMode;

import app.callbacks3.PlayerActionHandler;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.welbera.androidiptv.main.preview.LivePlayerFragment;
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

import fragments.FragmentBase;

import app.coroutines.PlayerUtilsKt;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int action;
    public final FragmentBase fragment;

    public ActionClickListener2(final int action, final FragmentBase fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    // The action index selects which of the shared click handlers runs.
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final FragmentBase fragment = this.fragment;
        switch (action) {
            default: {
                KProperty<Object>[] delegatedProperties = LiveControllerFragment.delegatedProperties;
                final LiveControllerFragment liveControllerFragment = (LiveControllerFragment)fragment;
                PlayerUtilsKt.showSubtitleTrackDialog(liveControllerFragment, liveControllerFragment.getLivePlayerViewModel(), new CallbackHandler(3));
                break;
            }
            case 2: {
                KProperty<Object>[] delegatedProperties2 = LivePlayerFragment.delegatedProperties;
                final LivePlayerFragment livePlayerFragment = (LivePlayerFragment)fragment;
                if (livePlayerFragment.getLivePlayerViewModel().playerMode.getValue() == PlayerMode.PREVIEW) {
                    livePlayerFragment.getLivePlayerViewModel().setPlayerMode(PlayerMode.FULLSCREEN);
                    break;
                }
                break;
            }
            case 1: {
                final MaterialDatePicker datePicker = (MaterialDatePicker)fragment;
                datePicker.confirmButton.setEnabled(datePicker.getDateSelector().isSelectionComplete());
                datePicker.headerToggleButton.toggle();
                datePicker.inputMode = ((datePicker.inputMode == 1) ? 0 : 1);
                datePicker.updateToggleContentDescription(datePicker.headerToggleButton);
                datePicker.startPickerFragment();
                break;
            }
            case 0: {
                final ThemePreviewDialog themePreviewDialog = (ThemePreviewDialog)fragment;
                final PlayerActionHandler presenter = themePreviewDialog.presenter;
                if (presenter != null) {
                    presenter.handle(themePreviewDialog);
                    break;
                }
                break;
            }
        }
    }
}
