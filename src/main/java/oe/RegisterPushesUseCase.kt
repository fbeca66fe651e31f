/*
 * RegisterPushesUseCase always asks for a new entry through updateMobileApp, which
 * UpdatePushesUseCase shares. updateMobileApp builds the request from the stored token and the
 * session, sends it, and on success keeps the answered id with the values sent, so
 * CheckPushesUseCase can match them later.
 */
package oe

import app.error.BackendException
import app.error.Error
import app.remote.RemoteApi
import app.session.SessionRepository
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.item.MobileAppData
import config.ClientInfo
import util.result.Either
import util.result.UseCase
import util.result.left
import util.result.right

/**
 * Registers this device for the user's pushes: the server gets a new mobile app entry with the
 * device's push token, the app's name and package and the device (user/update_mobile_app).
 */
class RegisterPushesUseCase(
    private val pushTokenStore: PushTokenStore,
    private val remoteApi: RemoteApi,
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var appName = ""
    private var appId = ""
    private var device = ""

    fun withParams(appName: String, appId: String, device: String): RegisterPushesUseCase {
        this.appName = appName
        this.appId = appId
        this.device = device
        return this
    }

    /**
     * Id 0 and "create" every time, so calling it again makes a further entry instead of changing
     * the saved one.
     */
    override suspend fun execute(): Either<Error, Unit> =
        updateMobileApp(pushTokenStore, remoteApi, sessionRepository, 0L, "create", appName, appId, device)
}

/**
 * Sends the device's mobile app entry (id 0 makes a new one) and keeps what the server answered.
 */
internal fun updateMobileApp(
    pushTokenStore: PushTokenStore,
    remoteApi: RemoteApi,
    sessionRepository: SessionRepository,
    id: Long,
    callMode: String,
    appName: String,
    appId: String,
    device: String
): Either<Error, Unit> {
    val token = pushTokenStore.token
    // An empty token fails before any request, and nothing stored changes.
    if (token.isEmpty()) return left(Error.InvalidPushToken)
    val params = JsonObject().apply {
        addProperty("userId", sessionRepository.userId)
        addProperty("id", id)
        addProperty("callMode", callMode)
        addProperty("n", appName)
        addProperty("uid", token)
        add("cp", JsonObject().apply {
            addProperty("un", sessionRepository.userName)
            addProperty("ui", sessionRepository.userId)
        })
        add("as", JsonObject().apply {
            addProperty("package", appId)
            addProperty("device", device)
        })
    }
    val result = remoteApi.updateMobileApp(ClientInfo.getBaseUrl(), params.toString(), sessionRepository.sessionKey)
    // A server error is thrown as BackendException, not returned as a left, and nothing is saved.
    result.error?.let { throw BackendException(it.code, it.message) }
    // An answer without an entry gives Error.Empty and leaves the stored registration as it was.
    val appEntryId = result.value?.id ?: return left(Error.Empty)
    pushTokenStore.saveRegistration(appEntryId, token, appName, appId, device)
    // The id joins the session's list only when that list exists and lacks it: with [5, 7] and
    // answer 9, entry 9 is added; answer 7 or a null list adds nothing.
    if (sessionRepository.mobileApps?.none { it.id == appEntryId } == true) {
        sessionRepository.setMobileApp(MobileAppData(appEntryId, appName))
    }
    return right(Unit)
}
