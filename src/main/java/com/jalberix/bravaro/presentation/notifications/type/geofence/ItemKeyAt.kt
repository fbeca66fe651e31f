/*
 * Looks up items[i] and applies key to it; an index outside the list throws
 * IndexOutOfBoundsException.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
