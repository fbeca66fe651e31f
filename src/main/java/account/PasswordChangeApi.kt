/*
 * Declares one server call that changes a user's password, checked against the current one, under
 * session sid.
 */
package account

/**
 * Changes the password of a user on the server; a refusal is thrown as core.ChangePasswordException.
 */
interface PasswordChangeApi {
    fun changePassword(userId: Long, currentPassword: String, newPassword: String, sid: String)
}
