package app.catchup.programs

import app.coroutines.AppSettings
import app.repository.FavoriteLocalSource
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import app.security.CategoryLockHandler
import app.update.BaseViewModel

class ProgramsViewModel(
    remoteRepository: RemoteRepository,
    favoriteSource: FavoriteLocalSource,
    val repository: ProgramRepository,
    val settings: AppSettings,
    handler: CategoryLockHandler
) : BaseViewModel() {

    /**
     * Day counts back from today (0 is today); channel is passed unchanged to the program query.
     */
    /** Whether the list held the focus when a programme was opened, to give it back on return. */
    var hadFocus = false

    data class DayAndChannel(val day: Int, val channel: Int)
}
