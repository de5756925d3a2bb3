package app.player2

/** Supplies the player's view from the binding (kind 0) or a new media player from the provider. */
class PlayerSupplier(
    val owner: PlayerFragment,
    val kind: Int,
) : () -> Any {
    /**
     * Any kind other than 0 asks mediaPlayerProvider on every call.
     */
    override fun invoke(): Any = when (kind) {
        0 -> owner.binding.videoView
        else -> owner.mediaPlayerProvider.get()
    }
}
