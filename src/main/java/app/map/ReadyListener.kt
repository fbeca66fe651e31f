package app.map

/**
 * Called once the map can take calls.
 */
interface ReadyListener {
    fun onReady()
}
