package app.map

/**
 * Called once the map is ready.
 */
interface InfoClickListener {
    fun onInfoClick()
}
