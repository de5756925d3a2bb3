/*
 * Tells the adapter's focus callback which event card gained focus, giving the holder's current
 * adapter position and the bound event.
 */
package app.sports.rows;

import android.view.View;

import com.welbera.dataprovider.models.AutoSportsEvent;

import ui.sports.ActionHandler;

public final class AutoSportsFocusListener implements View.OnFocusChangeListener {

    public final AutoSportsEvent event;
    public final AutoSportsRowAdapter adapter;
    public final AutoSportsRowAdapter.AutoSportsHolder holder;

    public AutoSportsFocusListener(AutoSportsRowAdapter autoSportsRowAdapter, AutoSportsRowAdapter.AutoSportsHolder autoSportsHolder, AutoSportsEvent autoSportsEvent) {
        this.adapter = autoSportsRowAdapter;
        this.holder = autoSportsHolder;
        this.event = autoSportsEvent;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus sends nothing, so each move between cards produces one report, for the card
        // that gains focus.
        if (hasFocus) {
            // A null callback makes focus changes silent.
            ActionHandler actionHandler = this.adapter.focusCallback;
            if (actionHandler != null) {
                actionHandler.invoke(this.holder.getBindingAdapterPosition(), this.event);
            }
        }
    }
}
