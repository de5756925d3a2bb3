/*
 * Click listener whose action number, fixed at construction, picks both the fragment type it casts
 * to and the handler. Action 0 passes a ThemePreviewDialog to its presenter if one is set. Action
 * 1 clicks the header toggle of a MaterialDatePicker. Action 2 switches a LivePlayerFragment from
 * preview to fullscreen. Any other number opens the subtitle track dialog of a
 * LiveControllerFragment, passing the fragment and its mediaPlayer. A fragment of the wrong type
 * makes the cast throw ClassCastException.
 */
package theme.preview;

import app.callbacks2.CallbackHandler;

import kotlin.reflect.KProperty;

import app.main2.PlayerMode;

import app.callbacks3.PlayerActionHandler;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.welbera.androidiptv.main.preview.LivePlayerFragment;
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

import androidx.fragment.app.Fragment;

import app.coroutines.PlayerUtilsKt;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int action;
    public final Fragment fragment;

    public ActionClickListener2(final int action, final Fragment fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    // The action index selects which of the shared click handlers runs.
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final Fragment fragment = this.fragment;
        switch (action) {
            default: {
                KProperty<Object>[] delegatedProperties = LiveControllerFragment.delegatedProperties;
                final LiveControllerFragment liveControllerFragment = (LiveControllerFragment)fragment;
                PlayerUtilsKt.showSubtitleTrackDialog(liveControllerFragment, liveControllerFragment.mediaPlayer, new CallbackHandler(3));
                break;
            }
            case 2: {
                KProperty<Object>[] delegatedProperties2 = LivePlayerFragment.delegatedProperties;
                final LivePlayerFragment livePlayerFragment = (LivePlayerFragment)fragment;
                // Only the preview mode is changed; a click in any other mode does nothing, so the
                // button never toggles back.
                if (livePlayerFragment.getLivePlayerViewModel().getPlayerMode().getValue() == PlayerMode.PREVIEW) {
                    livePlayerFragment.getLivePlayerViewModel().setPlayerMode(PlayerMode.FULLSCREEN);
                    break;
                }
                break;
            }
            case 1: {
                // requireDialog throws when the picker has no dialog, so this action only works
                // while the picker is shown as a dialog.
                final MaterialDatePicker datePicker = (MaterialDatePicker)fragment;
                // Material's own header-toggle click (confirm button state, toggle, input mode,
                // description, picker fragment) works on private members: the toggle runs it.
                datePicker.requireDialog().findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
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
