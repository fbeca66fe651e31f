/*
 * Passes each call straight to onNavigateBack and does nothing else.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

private class NavigateBackAction(
    private val onNavigateBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onNavigateBack()
    }
}
