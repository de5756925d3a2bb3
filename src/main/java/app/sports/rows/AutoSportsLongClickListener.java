/*
 * Accepts long presses on event cards without acting on them.
 */
package app.sports.rows;

import android.view.View;

import com.welbera.dataprovider.models.AutoSportsEvent;

public final class AutoSportsLongClickListener implements View.OnLongClickListener {

    public final AutoSportsRowAdapter adapter;

    public AutoSportsLongClickListener(AutoSportsRowAdapter autoSportsRowAdapter, AutoSportsRowAdapter.AutoSportsHolder autoSportsHolder, AutoSportsEvent autoSportsEvent) {
        this.adapter = autoSportsRowAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.getClass();
        // Returning true consumes the long press, so the view does not also deliver a click when
        // the press ends.
        return true;
    }
}
