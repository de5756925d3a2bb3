package controls

import android.view.KeyEvent

/** What a player's control bar reports: each button's action, set by the screen that shows it. */
interface ControlsListener {
    var onPlayPause: () -> Unit
    var onSeekForward: (event: KeyEvent?) -> Unit
    var onSeekBackward: (event: KeyEvent?) -> Unit
    var onSubtitle: () -> Unit
    var onAspectRatio: () -> Unit
    var onAudio: () -> Unit
    var onCancel: () -> Unit
    var onInfo: () -> Unit
    var onExternalPlayer: () -> Unit
}
