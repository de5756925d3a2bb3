package core

import app.state2.timeshiftUrl
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User

/**
 * The catch-up (timeshift) address of [program] on the channel [streamId]; a [newStart] or
 * [duration] of 0 or less keeps the program's own start or length.
 */
fun buildCatchupUrl(program: Program, user: User, server: Server, streamId: Int, newStart: Long, duration: Long): String? =
    program.timeshiftUrl(user, server, streamId, newStart, duration)
