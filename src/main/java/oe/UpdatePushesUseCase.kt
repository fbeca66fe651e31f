/*
 * Reuses updateMobileApp with the kept entry id, so it shares the token check, the thrown server
 * errors and the saving of the answer.
 */
package oe

import app.error.Error
import app.remote.RemoteApi
import app.session.SessionRepository
import util.result.Either
import util.result.UseCase

/**
 * Moves the user's pushes to this device: the mobile app entry the device registered before is
 * updated with its current push token, app and device (a new entry is made when it has none).
 */
class UpdatePushesUseCase(
    private val pushTokenStore: PushTokenStore,
    private val remoteApi: RemoteApi,
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var appName = ""
    private var appId = ""
    private var device = ""

    fun withParams(appName: String, appId: String, device: String): UpdatePushesUseCase {
        this.appName = appName
        this.appId = appId
        this.device = device
        return this
    }

    override suspend fun execute(): Either<Error, Unit> {
        val id = pushTokenStore.registeredAppId
        // A kept id of 12 sends "update" for entry 12; with id 0 it sends "create" as
        // RegisterPushesUseCase does, and either way the answered id replaces the kept one.
        return updateMobileApp(
            pushTokenStore, remoteApi, sessionRepository, id, if (id == 0L) "create" else "update", appName, appId, device
        )
    }
}
