/*
 * Sends one user's password change to updatePassword as a JSON string, at urlHelper's base URL. An
 * error in the result is turned into ChangePasswordException with the server's code and message.
 */
package app.user.password

import app.remote.http.ResultUnwrapper
import app.remote.user.UpdatePasswordService
import com.google.gson.JsonObject
import account.PasswordChangeApi
import core.ChangePasswordException
import network.UrlHelper

/**
 * Смена пароля через updatePassword. Ошибки пробрасываются как [ChangePasswordException] с кодом сервера.
 */
class PasswordChanger(
    private val userApi: UpdatePasswordService,
    private val urlHelper: UrlHelper
) : ResultUnwrapper(), PasswordChangeApi {

    @Throws(ChangePasswordException::class)
    override fun changePassword(userId: Long, currentPassword: String, newPassword: String, sid: String) {
        // The server receives the keys userId, oldPassword and newPassword.
        val params = JsonObject().apply {
            addProperty("userId", userId)
            addProperty("oldPassword", currentPassword)
            addProperty("newPassword", newPassword)
        }
        val result = userApi.updatePassword(urlHelper.baseUrl(), params.toString(), sid)
        // Only the error field is checked: when it is null, the method returns normally and
        // produces no value.
        if (result.error != null) {
            throw ChangePasswordException(result.error.code, result.error.message)
        }
    }
}
