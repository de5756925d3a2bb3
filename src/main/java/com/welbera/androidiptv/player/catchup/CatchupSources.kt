package com.welbera.androidiptv.player.catchup

import app.repository.ProgramRepository
import com.welbera.dataprovider.models.Channel

/** The programme store of the catch-up player's programme repository. */
val ProgramRepository.dao get() = programDao

/** The days back a channel's archive reaches, at most seven (as the catch-up days list). */
fun Channel.catchupDays() = tvArchiveDuration.coerceAtMost(7)
