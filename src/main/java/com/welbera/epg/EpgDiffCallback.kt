/*
 * Tells DiffUtil how to compare programme-guide rows so that list updates touch only the changed
 * rows.
 */
package com.welbera.epg

import androidx.recyclerview.widget.DiffUtil

class EpgDiffCallback : DiffUtil.ItemCallback<EPGViewer.ChannelAndPrograms>() {

    override fun areContentsTheSame(oldItem: EPGViewer.ChannelAndPrograms, newItem: EPGViewer.ChannelAndPrograms): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: EPGViewer.ChannelAndPrograms, newItem: EPGViewer.ChannelAndPrograms): Boolean {
        // Rows are matched by channel id, so a channel whose programmes changed is updated in
        // place rather than moved.
        return oldItem.channel.id == newItem.channel.id
    }
}
