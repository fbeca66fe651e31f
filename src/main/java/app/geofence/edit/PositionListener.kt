/*
 * Callback contract for being told that a position index changed.
 */
package app.geofence.edit

interface PositionListener {

    fun onPositionChanged(position: Int)
}
