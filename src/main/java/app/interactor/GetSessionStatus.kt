/*
 * Use case that reports, as a success, whether notifications are muted in the notification store.
 */
package app.interactor

import app.service.NotificationStore
import util.result.UseCase
import util.result.right

class GetSessionStatus(
    private val sessionRepository: NotificationStore,
) : UseCase<Boolean>() {

    override suspend fun execute() = right(
        sessionRepository.isNotificationsMuted()
    )
}
