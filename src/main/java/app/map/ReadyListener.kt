package app.map

/**
 * Called when the zoom changed.
 */
interface ReadyListener {
    fun onReady()
}
