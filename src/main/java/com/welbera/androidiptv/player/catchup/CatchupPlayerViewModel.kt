package com.welbera.androidiptv.player.catchup

import androidx.lifecycle.viewModelScope

import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import org.joda.time.DateTime

import app.main2.PlaylistManager
import app.repository.ChannelRepository
import app.repository.getChannel
import app.dataprovider.dao.getPrograms
import app.repository.ProgramRepository
import app.coroutines.AppSettings
import app.player2.BaseViewModel

class CatchupPlayerViewModel(
    settings: AppSettings,
    val repository: ChannelRepository,
    private val dataSource: ProgramRepository,
    playlistManager: PlaylistManager
) : BaseViewModel(settings, null) {

    data class CatchupPlayerData(
        val programs: List<Program>,
        val channel: ChannelResult,
        val index: Int
    ) {
        /**
         * Null when programs is empty or index is -1, which updateData stores when
         * programId is not among the loaded programs.
         */
        val currentProgram: Program?
            get() = if (programs.isNotEmpty()) programs.getOrNull(index) else null
    }

    /**
     * Starts with no programs, so currentProgram is null until updateData finishes.
     */
    val playerState = MutableStateFlow(CatchupPlayerData(emptyList(), ChannelResult(), 0))
    val playerData get() = playerState.value

    fun updateData(channelId: Int, programId: Int) {
        viewModelScope.launch {
            val channel = repository.getChannel(channelId)
            // Load the programs of the channel's catch-up window, up to now
            val start = DateTime.now().minusDays(channel.catchupDays()).millis
            val end = DateTime.now().millis
            val programs = dataSource.dao.getPrograms(channelId, start, end)
            // -1 when programId falls outside the window, e.g. a program older than catchupDays
            // days.
            val index = programs.indexOfFirst { it.id == programId }
            playerState.value = CatchupPlayerData(programs, channel, index)
        }
    }
    
    var isLoading = false

    /** The account and server the catch-up URLs are built from. */
    val session: AppSettings get() = settings

    /** Makes the programme at [index] of the loaded ones the current one. */
    fun updateIndex(index: Int) {
        playerState.value = playerData.copy(index = index)
    }
}
