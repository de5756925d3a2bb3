package com.welbera.androidiptv.player.movies

import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import dev.cydalor.onplayer.core.MediaInfo
import dev.cydalor.onplayer.core.VideoPlayer
import dev.cydalor.onplayer.core.setMediaInfo

// A movie row in the names the movie player reads.
val MovieResult.id: Int get() = streamId
val MovieResult.title: String? get() = name
val MovieResult.cover: String? get() = streamIcon

/** The saved position to resume at, when the movie was left while watching. */
val MovieResult.resumePosition: Long? get() = position

fun MovieResult.streamUrl(user: User, server: Server): String = buildStreamUrl(user, server)

// The player in the forms the movie player calls it.
fun VideoPlayer.prepare(media: MediaInfo) = setMediaInfo(media)

fun VideoPlayer.seekTo(position: Long) = seekBy(position - this.position)

fun VideoPlayer.start() = play()

val VideoPlayer.isPlaying: Boolean get() = isPlaying()
