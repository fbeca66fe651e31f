/*
 * Overwrites the stored token, replacing any earlier or migrated one.
 */
package oe

/** Keeps the Firebase push token the device was given. */
class UpdateFcmTokenUseCase(private val pushTokenStore: PushTokenStore) {

    fun update(token: String) {
        pushTokenStore.token = token
    }
}
