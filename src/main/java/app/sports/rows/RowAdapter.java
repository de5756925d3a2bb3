/*
 * Shows each Row as a titled strip with a horizontal list of sports events inside it. Binding
 * fetches the sub adapter for the row's id and attaches it to the strip. Each sub adapter built by
 * createSubAdapter takes the focus and click callbacks held here at that moment.
 */
package app.sports.rows;

import app.callbacks2.DialogCallback;

import app.binding.LinearDividerTextBinding;

import androidx.leanback.widget.HorizontalRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.PlayerUtilsKt;

import app.settings.Row;

import app.update.BaseMenuAdapter;

import ui.sports.ActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RowAdapter extends BaseMenuAdapter {

    @Nullable
    public DialogCallback secondaryCallback;

    @Nullable
    public ActionHandler primaryCallback;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        Object item = getItem(position);
        // Items that are not a Row leave the holder as it was bound before.
        Row row = item instanceof Row ? (Row) item : null;
        if (row != null) {
            LinearDividerTextBinding linearDividerTextBinding = itemViewHolder.binding;
            linearDividerTextBinding.textView.setText(row.title);
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> subAdapter = getSubAdapter(row.id);
            RecyclerView dividerView = (RecyclerView) linearDividerTextBinding.dividerView;
            dividerView.setRecycledViewPool(dividerView.getRecycledViewPool());
            dividerView.getContext();
            // Orientation 0 is horizontal and not reversed; a new layout manager is made on every
            // bind.
            dividerView.setLayoutManager(new LinearLayoutManager(dividerView.getContext(), 0, false));
            dividerView.setAdapter(subAdapter);
            // The looping and alignment settings apply only when the strip is a leanback
            // HorizontalRecyclerView.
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
        AutoSportsRowAdapter autoSportsRowAdapter = new AutoSportsRowAdapter();
        // The callbacks are copied as they stand, so fields set after a sub adapter is built do
        // not reach it; set them before rows are bound. primaryCallback becomes the focus callback
        // and secondaryCallback the click callback.
        autoSportsRowAdapter.focusCallback = this.primaryCallback;
        autoSportsRowAdapter.clickCallback = this.secondaryCallback;
        return autoSportsRowAdapter;
    }

    /** Shows these rows (each gets its events once they are loaded). */
    public final void submitItems(@NotNull java.util.List<Row> rows) {
        submitList(rows);
    }

    /** Redraws every row after a row's events changed. */
    public final void resetAdapter() {
        notifyDataSetChanged();
    }
}
