/*
 * Reacts to focus changes for several lists through one View.OnFocusChangeListener, chosen by
 * kind: 0 EPG rows, 1 menu entries, 2 favorites, 3 movies, and any other value channels. Gaining
 * focus enlarges the view, to 1.01 for EPG rows and 1.05 for favorites, movies and channels, and
 * reports the focused item to the adapter's listener. Losing focus resets the scale to 1.0.
 * Branches that use a holder resolve its current position first. In the favorites, movies and
 * channel branches, a missing position or item skips the scale change as well as the callback.
 */
package app.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapters.ChannelsAdapter
import com.welbera.dataprovider.models.Menu
import favorites.FavoritesAdapter
import menu.MenuHost
import app.ui.movies.MoviesAdapter

// kind selects which adapter and holder (or item) target and payload refer to
class FocusScaleListener(
    val target: Any,
    val kind: Int,
    val payload: Any
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val adapter = target as EpgItemAdapter
                val holder = payload as EpgItemAdapter.ItemViewHolder

                // Scale changes even for a detached holder; only the focusCallback needs a valid
                // position.
                if (hasFocus) {
                    v.scaleX = 1.01f
                    v.scaleY = 1.01f

                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        adapter.focusCallback?.invoke(
                            pos,
                            adapter.getItem(pos)
                        )
                    }
                } else {
                    v.scaleX = 1.0f
                    v.scaleY = 1.0f
                }
            }
            1 -> {
                val adapter = target as MenuHost
                val menu = payload as Menu

                if (hasFocus) {
                    // Menus only report gaining focus; this branch never scales the view or resets
                    // it.
                    adapter.menuListener.onMenuFocused(menu)
                }
            }
            2 -> {
                val adapter = target as FavoritesAdapter
                val holder = payload as FavoritesAdapter.FavoritesViewHolder

                val pos = holder.bindingAdapterPosition
                // With no position, neither the enlarge nor the reset runs, so a view that loses
                // focus while detached keeps its 1.05 scale.
                if (pos != RecyclerView.NO_POSITION) {
                    val fav = adapter.items[pos]
                    if (hasFocus) {
                        v.scaleX = 1.05f
                        v.scaleY = 1.05f
                        adapter.focusListener?.onFavoriteFocused(fav)
                    } else {
                        v.scaleX = 1.0f
                        v.scaleY = 1.0f
                    }
                }
            }
            3 -> {
                val adapter = target as MoviesAdapter
                val holder = payload as MoviesAdapter.MoviesViewHolder

                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // A null movie at pos also leaves the scale unchanged in both directions.
                    adapter.movies.getItem(pos)?.let { movie ->
                        if (hasFocus) {
                            v.scaleX = 1.05f
                            v.scaleY = 1.05f
                            adapter.focusListener?.onMovieFocused(movie)
                        } else {
                            v.scaleX = 1.0f
                            v.scaleY = 1.0f
                        }
                    }
                }
            }
            else -> {
                val adapter = target as ChannelsAdapter
                val holder = payload as ChannelsAdapter.ChannelViewHolder

                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    adapter.peek(pos)?.let { channel ->
                        holder.binding.titleView.isSelected = hasFocus
                        if (hasFocus) {
                            v.scaleX = 1.05f
                            v.scaleY = 1.05f
                            // Focus on a channel is reported through onResult, while a click on
                            // one goes to onEvent in ActionClickListener.
                            adapter.onResult(channel)
                        } else {
                            v.scaleX = 1.0f
                            v.scaleY = 1.0f
                        }
                    }
                }
            }
        }
    }
}
