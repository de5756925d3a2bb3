package com.welbera.epg

import androidx.recyclerview.widget.l_2

class EpgDiffCallback : l_2.e_2<EPGViewer.ChannelEpgState>() {

    /**
     * Compares whole states with equals.
     */
    override fun a(oldItem: EPGViewer.ChannelEpgState, newItem: EPGViewer.ChannelEpgState): Boolean {
        return oldItem == newItem
    }

    /**
     * Matches on live.id() only, so a state with changed fields is still the same entry.
     */
    override fun b(oldItem: EPGViewer.ChannelEpgState, newItem: EPGViewer.ChannelEpgState): Boolean {
        return oldItem.live.id() == newItem.live.id()
    }
}
