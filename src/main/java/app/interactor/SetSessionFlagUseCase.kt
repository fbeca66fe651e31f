/*
 * Writes the muted flag set by withFlag to NotificationStore and wraps the call's result in right.
 */
package app.interactor

import app.error.Error
import app.service.NotificationStore
import util.result.Either
import util.result.UseCase
import util.result.right

/** Saves the muted-notification flag in the notification store. */
class SetSessionFlagUseCase(
    private val sessionRepository: NotificationStore
) : UseCase<Unit>() {
    /**
     * Null until withFlag is called, so execute throws at flag!! without it; the value is kept for
     * later runs.
     */
    private var flag: Boolean? = null

    fun withFlag(value: Boolean): SetSessionFlagUseCase {
        flag = value
        return this
    }

    override suspend fun execute(): Either<Error, Unit> = right(sessionRepository.setNotificationsMuted(flag!!))
}
