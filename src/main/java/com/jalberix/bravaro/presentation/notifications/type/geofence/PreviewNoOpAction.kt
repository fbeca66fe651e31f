/*
 * Does nothing when called and can fill any slot that needs a callback with no arguments.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

private object PreviewNoOpAction : () -> Unit {
    override fun invoke() {}
}
