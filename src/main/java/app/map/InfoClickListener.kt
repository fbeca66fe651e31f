package app.map

/**
 * Called when a marker's info window is tapped.
 */
interface InfoClickListener {
    fun onInfoClick()
}
