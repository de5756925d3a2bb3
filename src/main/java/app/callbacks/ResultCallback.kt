package app.callbacks

/** Receives a result code (ActionRunnable's last kind hands it one). */
fun interface ResultCallback {
    fun onResult(code: Int)
}
