/*
 * Shows each Row as a titled horizontal strip of posters typed by T. Binding looks up the sub
 * adapter for the row's id and attaches it. createSubAdapter builds a PosterRowAdapter holding the
 * three callbacks present when it is made.
 */
package app.sports.rows;

import app.binding.LinearDividerTextBinding;

import androidx.leanback.widget.HorizontalRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.PlayerUtilsKt;

import app.settings.Row;

import app.update.BaseMenuAdapter;

import app.dispatch.SelectionHandler;

import sports.SportsItemClickAction;

import sports.DialogDismissAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypedRowAdapter<T> extends BaseMenuAdapter {

    @Nullable
    public SelectionHandler secondaryCallback;

    @Nullable
    public SportsItemClickAction primaryCallback;

    @Nullable
    public DialogDismissAction tertiaryCallback;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        Object item = getItem(position);
        // Anything other than a Row is skipped, leaving the holder's earlier contents in place.
        Row row = item instanceof Row ? (Row) item : null;
        if (row != null) {
            LinearDividerTextBinding linearDividerTextBinding = itemViewHolder.binding;
            linearDividerTextBinding.textView.setText(row.title);
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> subAdapter = getSubAdapter(row.id);
            RecyclerView dividerView = (RecyclerView) linearDividerTextBinding.dividerView;
            dividerView.setRecycledViewPool(dividerView.getRecycledViewPool());
            dividerView.getContext();
            // Orientation 0 is horizontal without reversal; a fresh layout manager is attached on
            // each bind.
            dividerView.setLayoutManager(new LinearLayoutManager(dividerView.getContext(), 0, false));
            dividerView.setAdapter(subAdapter);
            // Looping and alignment need the leanback HorizontalRecyclerView; a plain RecyclerView
            // gets only the layout manager and adapter.
            if (dividerView instanceof HorizontalRecyclerView) {
                HorizontalRecyclerView horizontalRecyclerView = (HorizontalRecyclerView) dividerView;
                horizontalRecyclerView.setLoopable(true);
                PlayerUtilsKt.configureRowAlignment((androidx.leanback.widget.BaseGridView) dividerView, 17.0f, 2);
                horizontalRecyclerView.setWindowAlignmentPreferKeyLineOverLowEdge(true);
            }
        }
    }

    @Override
    @NotNull
    public final RecyclerView.Adapter createSubAdapter() {
        PosterRowAdapter<T> posterRowAdapter = new PosterRowAdapter<>();
        // The mapping is primary to primary, secondary to click and tertiary to long click; later
        // changes to these fields do not reach sub adapters already built.
        posterRowAdapter.primaryCallback = this.primaryCallback;
        posterRowAdapter.clickCallback = this.secondaryCallback;
        posterRowAdapter.longClickCallback = this.tertiaryCallback;
        return posterRowAdapter;
    }
}
