/*
 * Forwards a click on a poster or home media card to its adapter's click callback, with the
 * holder's current position and the bound item. Kind 0 means a poster row adapter, and any other
 * kind a home adapter.
 */
package app.sports.rows;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.SelectionHandler;

import app.main2.BaseViewHolder;

import app.home.HomeAdapter;

import ui.sports.ActionHandler;

public final class RowItemClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    public final BaseViewHolder holder;
    public final Object item;

    public final int kind;

    public RowItemClickListener(RecyclerView.Adapter adapter, BaseViewHolder baseViewHolder, Object item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = baseViewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The adapter and holder must match the kind, or the casts throw ClassCastException; a
        // null callback makes the click do nothing.
        switch (this.kind) {
            case 0:
                SelectionHandler selectionHandler = ((PosterRowAdapter) this.adapter).clickCallback;
                if (selectionHandler != null) {
                    // The position can be RecyclerView.NO_POSITION if the holder was unbound
                    // before the click.
                    selectionHandler.invoke(((PosterRowAdapter.ImageRequestBuilder) this.holder).getBindingAdapterPosition(), this.item);
                    return;
                }
                return;
            default:
                ActionHandler actionHandler = ((HomeAdapter) this.adapter).getClickListener();
                if (actionHandler != null) {
                    actionHandler.invoke(((HomeAdapter.MediaHolder) this.holder).getBindingAdapterPosition(), this.item);
                    return;
                }
                return;
        }
    }
}
