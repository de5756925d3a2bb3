package state

/** An on/off switch's state (CallbackAdapter kind 4 passes it to a Playback.Receiver). */
class ToggleState(val enabled: Boolean)
