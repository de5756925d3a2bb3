package player

/** Playback switches as CallbackAdapter kind 4 hands them on. */
object Playback {
    /** Collects the on/off values it is given, in order. */
    class Receiver {
        val values = mutableListOf<Boolean>()

        fun add(enabled: Boolean) {
            values.add(enabled)
        }
    }
}
