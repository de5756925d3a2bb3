/*
 * Passes a long press on a poster card to the adapter's long-click callback, with the holder's
 * current position and the bound item.
 */
package app.sports.rows;

import android.view.View;

import sports.DialogDismissAction;

public final class RowItemLongClickListener implements View.OnLongClickListener {

    public final PosterRowAdapter adapter;
    public final PosterRowAdapter.ImageRequestBuilder holder;
    public final Object item;

    public RowItemLongClickListener(PosterRowAdapter posterRowAdapter, PosterRowAdapter.ImageRequestBuilder imageRequestBuilder, Object item) {
        this.adapter = posterRowAdapter;
        this.holder = imageRequestBuilder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        DialogDismissAction dialogDismissAction = this.adapter.longClickCallback;
        // The press is consumed even with no callback, so a long press never falls through to a
        // click.
        if (dialogDismissAction == null) {
            return true;
        }
        dialogDismissAction.invoke(this.holder.getBindingAdapterPosition(), this.item);
        return true;
    }
}
