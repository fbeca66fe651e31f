/*
 * Overwrites the stored token; after a null one, push checks and registrations return
 * Error.InvalidPushToken.
 */
package oe

/** Keeps the Huawei push token the device was given; a null token is kept as none. */
class UpdateHuaweiPushTokenUseCase(private val pushTokenStore: PushTokenStore) {

    fun update(token: String?) {
        pushTokenStore.token = token ?: ""
    }
}
