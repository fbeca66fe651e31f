/*
 * Implemented wherever the editor needs the colour the user picks.
 */
package app.geofence.edit

/** Called with the colour the user picks in the geofence editor's colour selector. */
interface ColorChangeListener {
    fun onChanged(color: Int)
}
