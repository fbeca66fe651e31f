/*
 * Callback told that something became visible (true) or hidden (false).
 */
package app.map

interface VisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
