/*
 * Forwards every analytics call to each tracker in its list, in insertion order, so callers deal
 * with a single AnalyticsSink. The list is filled once at construction and holds only a
 * FirebaseAnalyticsTracker, which receives the analyticsEnabled flag.
 */
package analytics

import android.content.Context
import tracking.AnalyticsSink

class CompositeAnalytics(
    context: Context,
    analyticsEnabled: Boolean,
    flurryAnalyticsEnabled: Boolean,
    debug: Boolean
) : AnalyticsSink {
    private val trackers: MutableList<AnalyticsSink> = mutableListOf()

    init {
        // The tracker is built eagerly, so its Firebase and Sentry setup runs as soon as this
        // object is constructed.
        trackers.add(FirebaseAnalyticsTracker(context, analyticsEnabled))
    }

    override fun setUserProperty(propertyName: String, value: String) {
        for (tracker in trackers) tracker.setUserProperty(propertyName, value)
    }

    override fun trackScreen(screenName: String, isStart: Boolean) {
        for (tracker in trackers) tracker.trackScreen(screenName, isStart)
    }

    override fun setUserId(userId: String) {
        for (tracker in trackers) tracker.setUserId(userId)
    }

    override fun trackEvent(event: String, key: String?, value: String?) {
        for (tracker in trackers) tracker.trackEvent(event, key, value)
    }
}
