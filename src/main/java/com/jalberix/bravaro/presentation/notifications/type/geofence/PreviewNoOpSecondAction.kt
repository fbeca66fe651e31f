/*
 * A second empty callback with no arguments; calling it has no effect.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

private object PreviewNoOpSecondAction : () -> Unit {
    override fun invoke() {}
}
