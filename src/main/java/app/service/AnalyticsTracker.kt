/*
 * Records analytics events and screen names, and can clear the recorded events.
 */
package app.service

import com.jalberix.bravaro.domain.entities.AnalyticsEvent

interface AnalyticsTracker {
    fun logEvent(event: AnalyticsEvent)
    fun clearEvents()
    fun trackScreen(name: String)
}
