package ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppNotification
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Message
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.SearchResult
import com.welbera.dataprovider.models.Series
import com.welbera.recording.db.Recording
import app.items.ListItem
import app.settings.Row
import app.settings.SettingItem

/**
 * A [DiffUtil.ItemCallback] for the content items shown in the app's lists.
 *
 * Items are treated as the same item when they are of the same type and share
 * the same primary identifier; items of any other type never match.
 */
class ItemDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {

    /**
     * Each branch requires both items to be the same type, so a Channel and a Movie with equal
     * stream ids are never matched; unknown types fall through to false and are redrawn as new
     * items.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return when {
            oldItem is Channel && newItem is Channel ->
                oldItem.streamId == newItem.streamId

            oldItem is Movie && newItem is Movie ->
                oldItem.streamId == newItem.streamId

            oldItem is AppNotification && newItem is AppNotification ->
                oldItem.id == newItem.id

            oldItem is Series && newItem is Series ->
                oldItem.seriesId == newItem.seriesId

            oldItem is Episode && newItem is Episode ->
                oldItem.id == newItem.id

            oldItem is AppItem && newItem is AppItem ->
                oldItem.id == newItem.id

            oldItem is Menu && newItem is Menu ->
                oldItem.id == newItem.id

            // Search results mix several kinds whose ids can collide, so the type must match as
            // well as the id.
            oldItem is SearchResult && newItem is SearchResult ->
                oldItem.id == newItem.id && oldItem.type == newItem.type

            oldItem is ListItem && newItem is ListItem ->
                oldItem.id == newItem.id

            oldItem is Recording && newItem is Recording ->
                oldItem.id == newItem.id

            oldItem is Message && newItem is Message ->
                oldItem.id == newItem.id

            oldItem is Row && newItem is Row ->
                oldItem.id == newItem.id

            // A settings tile stays the same tile when its value changes (the focus stays on it).
            oldItem is SettingItem && newItem is SettingItem ->
                oldItem.id == newItem.id

            else -> false
        }
    }

    /**
     * Relies on the models' equals; for classes without structural equality this compares
     * identity, so every fresh instance counts as changed.
     */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }
}
