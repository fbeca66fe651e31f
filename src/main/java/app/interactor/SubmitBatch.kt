/*
 * Use case that calls onEventReceived on the report listener, passing the selected group id as
 * sessionId and the user language as event, and returns its result as a success.
 */
package app.interactor

import app.service.AnalyticsTracker
import app.service.ReportListener
import app.service.UserPreferences
import util.result.UseCase
import util.result.right

class SubmitBatch(
    private val session: UserPreferences,
    private val batchRepository: ReportListener,
    analyticsRepository: AnalyticsTracker
) : UseCase<Unit>() {

    override suspend fun execute() = right(
        batchRepository.onEventReceived(
            sessionId = session.getSelectedGroupId(),
            event = session.getUserLanguage()
        )
    )

}
