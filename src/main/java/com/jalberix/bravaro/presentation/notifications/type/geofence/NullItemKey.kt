package com.jalberix.bravaro.presentation.notifications.type.geofence

// Gives no key or content type for any list item.
object NullItemKey : (Any?) -> Nothing? {
    /**
     * Always null, whatever the item.
     */
    override fun invoke(item: Any?): Nothing? = null
}
