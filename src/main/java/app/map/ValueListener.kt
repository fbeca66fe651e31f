/*
 * Callback taking any value, including null. MapView2 uses it to deliver the tags of tapped
 * cluster markers.
 */
package app.map

interface ValueListener {
    fun onValue(value: Any?)
}
