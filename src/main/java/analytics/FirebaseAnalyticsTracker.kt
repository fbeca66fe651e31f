/*
 * Sends analytics to Firebase when analyticsEnabled is true. Otherwise it writes screen views and
 * events to the debug log and drops user ids and properties. Construction gets the Firebase
 * instance, sets its collection flag from analyticsEnabled, and may start Sentry error reporting
 * from remote settings. The init block runs after the null property initializer, so
 * firebaseAnalytics is set before any method dereferences it.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import cloud.CloudServices
import com.google.firebase.analytics.FirebaseAnalytics
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import remotesettings.remoteSettings
import tracking.AnalyticsSink

class FirebaseAnalyticsTracker(private val context: Context, private val analyticsEnabled: Boolean) : AnalyticsSink {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    override fun setUserProperty(propertyName: String, value: String) {
        if (analyticsEnabled) {
            firebaseAnalytics!!.setUserProperty(propertyName, value)
        }
    }

    override fun trackScreen(screenName: String, isStart: Boolean) {
        if (!analyticsEnabled) {
            Log.d("Analytics TrackScreen", "$screenName isStart = $isStart")
            return
        }
        // Only screen starts are logged, and a stop call sends nothing. The screen name fills both
        // the name and class parameters.
        if (isStart) {
            firebaseAnalytics!!.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                Bundle().apply {
                    putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                    putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
                })
        }
    }

    override fun setUserId(userId: String) {
        if (analyticsEnabled) {
            firebaseAnalytics!!.setUserId(userId)
        }
    }

    override fun trackEvent(event: String, key: String?, value: String?) {
        if (analyticsEnabled) {
            // Without a key the event is logged with a null parameter bundle. With a key, a
            // one-entry bundle maps key to value, and that value may itself be null.
            if (key != null) firebaseAnalytics!!.logEvent(
                event,
                Bundle().apply { putString(key, value) }) else firebaseAnalytics!!.logEvent(event, null)
        } else {
            Log.d("Analytics", "event: $event  parameter = $key value = $value")
        }
    }

    private fun initSentry() {
        val sink = CloudServices
        val sentryUrl = remoteSettings(sink).getString("sentry_url_android")
        val sentryErrorsSampleRate = remoteSettings(sink).getDouble("sentry_errors_sample_rate")
        val sentryTransactionsSampleRate =
            remoteSettings(sink).getDouble("sentry_transactions_sample_rate")
        // Sentry is initialised only when the remote URL is non-empty, and both of its sample
        // rates come from remote settings.
        if (sentryUrl.length > 0) {
            SentryAndroid.init(
                context,
                { options: SentryAndroidOptions ->
                    options.dsn = sentryUrl
                    options.sampleRate = sentryErrorsSampleRate
                    options.tracesSampleRate = sentryTransactionsSampleRate
                })
        }
    }

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(analyticsEnabled)
        initSentry()
    }
}
