/*
 * Deletes through the same request as updateMobileApp, but without the token or user block,
 * sending the kept id with the app name, package and device from withParams.
 */
package oe

import app.error.BackendException
import app.error.Error
import app.remote.RemoteApi
import app.session.SessionRepository
import com.google.gson.JsonObject
import config.ClientInfo
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * Stops the user's pushes to this device: the mobile app entry the device registered is removed on
 * the server (user/update_mobile_app, callMode "delete") and the device keeps no registration.
 * With no entry registered there is nothing to remove.
 */
class UnregisterPushesUseCase(
    private val pushTokenStore: PushTokenStore,
    private val remoteApi: RemoteApi,
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var appName = ""
    private var appId = ""
    private var device = ""

    fun withParams(appName: String, appId: String, device: String): UnregisterPushesUseCase {
        this.appName = appName
        this.appId = appId
        this.device = device
        return this
    }

    override suspend fun execute(): Either<Error, Unit> {
        val id = pushTokenStore.registeredAppId
        if (id == 0L) return right(Unit)
        // No token is read, so this works even after the device lost its token.
        val params = JsonObject().apply {
            addProperty("userId", sessionRepository.userId)
            addProperty("id", id)
            addProperty("callMode", "delete")
            addProperty("n", appName)
            add("as", JsonObject().apply {
                addProperty("package", appId)
                addProperty("device", device)
            })
        }
        val result = remoteApi.updateMobileApp(ClientInfo.getBaseUrl(), params.toString(), sessionRepository.sessionKey)
        // A server error throws before the local registration is cleared, so the same id is sent
        // again on the next call.
        result.error?.let { throw BackendException(it.code, it.message) }
        // Id 0 and empty strings make isRegisteredAs false; the token itself stays for a later
        // registration.
        pushTokenStore.saveRegistration(0L, "", "", "", "")
        return right(Unit)
    }
}
