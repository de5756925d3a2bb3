/*
 * Handles a long press on a list item for one of three adapters, chosen by the variant fixed at
 * construction. It reads the holder's position and looks up that item in the adapter's data; for
 * the favorites and movies variants the item is passed to the adapter's callback when one is set.
 * Every branch returns true, so the press is reported as consumed.
 */
package app.ui.listeners2;

import app.ui.callbacks.DispatchLambda;
import app.favorites.inject.FavoriteCallback;
import app.main2.BaseViewHolder;
import app.ui.channels.ChannelsAdapter;
import app.ui.movies.MoviesAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbera.dataprovider.models.Channel;
import com.welbera.dataprovider.models.FavoriteWithData;
import com.welbera.dataprovider.models.MovieResult;

public final class ItemLongClickListener implements View.OnLongClickListener {

    // Selects which adapter and holder types this listener works with
    public final int variant;
    public final RecyclerView.Adapter adapter;
    public final BaseViewHolder holder;

    public ItemLongClickListener(RecyclerView.Adapter adapter, BaseViewHolder holder, int variant) {
        this.variant = variant;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // 0 selects FavoritesAdapter, 1 MoviesAdapter and any other value ChannelsAdapter; adapter
        // and holder must match the variant or the casts throw ClassCastException.
        switch (variant) {
            case 0: {
                FavoritesAdapter adaptor = (FavoritesAdapter) adapter;
                int position = ((FavoritesAdapter.FavoritesViewHolder) holder).getPosition();
                FavoriteWithData item = (FavoriteWithData) adaptor.items.get(position);
                FavoriteCallback callback = adaptor.callback;
                if (callback != null) {
                    callback.onFavoriteLongClick(item);
                }
                return true;
            }
            case 1: {
                int position = ((MoviesAdapter.MoviesViewHolder) holder).getPosition();
                MoviesAdapter adaptor = (MoviesAdapter) adapter;
                // The lookup can yield null, so the callback runs only when an item is present.
                MovieResult item = adaptor.movies.getItem(position);
                if (item != null) {
                    // The movie callback is a Kotlin one-argument function rather than a
                    // FavoriteCallback; it is skipped when unset.
                    kotlin.jvm.functions.Function1 callback = adaptor.callback;
                    if (callback != null) {
                        callback.invoke(item);
                    }
                }
                return true;
            }
            default: {
                int position = ((ChannelsAdapter.ChannelsViewHolder) holder).getPosition();
                ChannelsAdapter ADapter = (ChannelsAdapter) adapter;
                Channel item = ADapter.channels.getItem(position);
                return true;
            }
        }
    }
}
