/*
 * withInput queues messages; execute takes the oldest one and inserts it into the notification
 * store as an entity. Each execute handles one message, so every withInput needs its own execute.
 */
package usecases

import app.error.Error
import app.notification3.NotificationDao
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import config.ClientInfo
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Keeps a notification message that came with a push, unread, among the messages of its user on
 * this app (the client id's hash, as GetUnreadNotificationsUseCase reads them). Fails with
 * Error.NoData before withInput. Pushes can arrive back to back: each execute keeps the message of
 * its own withInput, in the order they were given.
 */
class ReceiveNotificationUseCase(
    private val notificationDao: NotificationDao
) : UseCase<Unit>() {

    /**
     * A thread-safe FIFO queue, so pushes arriving on different threads can add while execute
     * polls.
     */
    private val messages = ConcurrentLinkedQueue<NotificationMessage>()

    fun withInput(message: NotificationMessage): ReceiveNotificationUseCase {
        messages.add(message)
        return this
    }

    override suspend fun execute(): Either<Error, Unit> {
        // An empty queue returns NoData, whether no withInput came or every message was already
        // taken.
        val m = messages.poll() ?: return left(Error.NoData)
        // A message without a unit is stored with unit id 0.
        notificationDao.insert(
            NotificationMessageEntity(
                userId = m.userId,
                accountId = ClientInfo.clientId.hashCode(),
                unitId = m.unit?.id ?: 0L,
                text = m.text,
                notificationName = m.notificationName,
                time = m.time,
                formattedTime = m.formattedTime,
                latitude = m.latitude,
                longitude = m.longitude,
                serverHash = m.serverHash
            )
        )
        return right(Unit)
    }
}
