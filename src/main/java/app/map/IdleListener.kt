package app.map

/**
 * Called when the user starts moving the map by a gesture.
 */
interface IdleListener {
    fun onIdle()
}
