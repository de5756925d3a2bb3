/*
 * Holds the adapter, holder and event for one bound card, so a click can report which event was
 * chosen.
 */
package app.sports.rows;

import app.callbacks2.DialogCallback;

import android.view.View;

import com.welbera.dataprovider.models.AutoSportsEvent;

/**
 * Forwards a card click to the adapter's callback with the holder's getBindingAdapterPosition() value and the bound event.
 */
public final class AutoSportsClickListener implements View.OnClickListener {

    public final AutoSportsEvent event;
    public final AutoSportsRowAdapter adapter;
    public final AutoSportsRowAdapter.AutoSportsHolder holder;

    public AutoSportsClickListener(AutoSportsRowAdapter autoSportsRowAdapter, AutoSportsRowAdapter.AutoSportsHolder autoSportsHolder, AutoSportsEvent autoSportsEvent) {
        this.adapter = autoSportsRowAdapter;
        this.holder = autoSportsHolder;
        this.event = autoSportsEvent;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, so it reflects the adapter's current field; when it
        // is null the click is ignored.
        DialogCallback dialogCallback = this.adapter.clickCallback;
        if (dialogCallback != null) {
            // The position is read at click time and is RecyclerView.NO_POSITION when the holder
            // is no longer bound.
            dialogCallback.invoke(this.holder.getBindingAdapterPosition(), this.event);
        }
    }
}
