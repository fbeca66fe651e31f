/*
 * Logs each analytics event and screen at debug level under fixed tags and sends nothing anywhere;
 * trackScreen always reports isStart = true.
 */
package analytics

import android.util.Log
import app.service.AnalyticsTracker
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

/**
 * The app's analytics with sending switched off (Firebase Analytics is not part of this build): like
 * FirebaseAnalyticsTracker with analytics disabled, each event and screen goes to the log only.
 */
class LogAnalyticsTracker : AnalyticsTracker {

    override fun logEvent(event: AnalyticsEvent) {
        // Writes one line per event, with its type, parameter name and value.
        Log.d("Analytics", "event: ${event.eventType}  parameter = ${event.parameterName} value = ${event.parameterValue}")
    }

    /** Nothing is kept between calls, so there is nothing to clear. */
    override fun clearEvents() {}

    override fun trackScreen(name: String) {
        Log.d("Analytics TrackScreen", "$name isStart = true")
    }
}
