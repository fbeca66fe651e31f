package app.map

/**
 * Called when the camera has stopped moving.
 */
interface IdleListener {
    fun onIdle()
}
