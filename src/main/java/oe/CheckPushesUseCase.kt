/*
 * Answers whether this device receives the user's pushes by reading two stores: the push switch
 * and mobile app list from SessionRepository, and the token and last confirmed registration from
 * PushTokenStore. withParams must run before execute, since the app name, package and device it
 * sets are what the saved registration is compared with. These values stay set for later executes
 * of the same instance.
 */
package oe

import app.error.Error
import app.session.SessionRepository
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/**
 * Whether this device gets the user's pushes: Disabled when the user turned pushes off, Registered
 * when the server's mobile app entry was made with the device's current token, app and device,
 * NotRegistered otherwise. Fails with Error.InvalidPushToken while the device has no token.
 */
class CheckPushesUseCase(
    private val pushTokenStore: PushTokenStore,
    private val sessionRepository: SessionRepository
) : UseCase<PushCheckResult>() {

    private var appName = ""
    private var appId = ""
    private var device = ""

    fun withParams(appName: String, appId: String, device: String): CheckPushesUseCase {
        this.appName = appName
        this.appId = appId
        this.device = device
        return this
    }

    override suspend fun execute(): Either<Error, PushCheckResult> {
        // The switch is checked first, so a user with pushes off gets Disabled even when the
        // device has no token.
        if (!sessionRepository.isPushEnabled) return right(PushCheckResult.Disabled)
        val token = pushTokenStore.token
        if (token.isEmpty()) return left(Error.InvalidPushToken)
        // The user's mobile apps come with the session; an entry removed on the server is no
        // registration any more.
        val apps = sessionRepository.mobileApps
        val registered = pushTokenStore.isRegisteredAs(token, appName, appId, device) &&
            (apps == null || apps.any { it.id == pushTokenStore.registeredAppId })
        return right(if (registered) PushCheckResult.Registered else PushCheckResult.NotRegistered)
    }
}
