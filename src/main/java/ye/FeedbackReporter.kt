/*
 * Reports user feedback in two steps: an INFO message event is captured first, and its event id
 * ties the user's name, id and text to that event.
 */
package ye

import ge.FeedbackInfo
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.UserFeedback

/**
 * Sends the user's feedback text to the app's crash and feedback reporting (Sentry), as a message
 * with the user's feedback attached to it.
 */
object FeedbackReporter {

    fun report(info: FeedbackInfo, text: String) {
        val eventId = Sentry.captureMessage("User feedback", SentryLevel.INFO)
        Sentry.captureUserFeedback(
            UserFeedback(eventId).apply {
                name = "${info.userName} (${info.userId})"
                // Puts the free text first, then a blank line, then the server, app version and
                // device, one per line.
                comments = "$text\n\n${info.server}\n${info.appVersion}\n${info.device}"
            }
        )
    }
}
