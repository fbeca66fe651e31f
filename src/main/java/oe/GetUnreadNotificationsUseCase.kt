/*
 * Reads the signed-in user's kept messages for this app straight from NotificationDao, drops the
 * read ones and cuts the rest to the limit set by withParams.
 */
package oe

import app.error.Error
import app.notification3.NotificationDao
import app.notification3.toDataList
import app.session.SessionRepository
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import config.ClientInfo
import util.result.Either
import util.result.UseCase
import util.result.right

/** The user's unread notification messages on this device, newest first, at most the given number. */
class GetUnreadNotificationsUseCase(
    private val notificationDao: NotificationDao,
    private val sessionRepository: SessionRepository
) : UseCase<List<NotificationMessageData>>() {

    /**
     * Int.MAX_VALUE leaves the list uncut when withParams is never called; 0 gives an empty list,
     * and take throws IllegalArgumentException for a negative limit.
     */
    private var limit = Int.MAX_VALUE

    fun withParams(limit: Int): GetUnreadNotificationsUseCase {
        this.limit = limit
        return this
    }

    override suspend fun execute(): Either<Error, List<NotificationMessageData>> {
        // Messages are kept per user and per app (the client id's hash), as SessionRepository
        // stores them.
        val unread = notificationDao.findAll(sessionRepository.userId, ClientInfo.clientId.hashCode())
            .filter { !it.isRead }
            .take(limit)
        return right(unread.toDataList())
    }
}
