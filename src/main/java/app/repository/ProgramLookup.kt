package app.repository

/** The channel's programmes, by the channel's stream id. */
suspend fun ProgramRepository.getProgramsForChannel(id: Int) = programDao.getProgramsForChannel(id)
