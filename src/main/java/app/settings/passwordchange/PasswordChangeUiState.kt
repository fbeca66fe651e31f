/*
 * Immutable form state that the view model changes only by copy. The fields are private and read
 * through getters. Each check method works its result out from new, confirm and userName on every
 * call.
 */
package app.settings.passwordchange

/** How a password change request ended. */
enum class Status { SUCCESS, FAILURE }

/**
 * The password change screen's state: the three fields, the user name the new password must differ
 * from, and the request's progress and outcome. The requirement checks are worked out from the new
 * password each time they are read.
 */
data class PasswordChangeUiState(
    private val current: String = "",
    private val new: String = "",
    private val confirm: String = "",
    private val userName: String = "",
    private val loading: Boolean = false,
    /** The server refused the current password; cleared when it is edited. */
    private val currentIncorrect: Boolean = false,
    /** The last change attempt gave the current password as the new one; cleared when it is edited. */
    private val newSameAsCurrent: Boolean = false,
    /** Set with newSameAsCurrent; cleared once the screen has shown its message. */
    private val sameAsCurrentError: Boolean = false,
    private val status: Status? = null
) {
    fun currentPassword(): String = current
    fun newPassword(): String = new
    fun confirmPassword(): String = confirm
    fun isLoading(): Boolean = loading
    fun currentPasswordIncorrect(): Boolean = currentIncorrect
    fun isNewSameAsCurrent(): Boolean = newSameAsCurrent
    fun showSameAsCurrentPasswordError(): Boolean = sameAsCurrentError
    fun passwordChangeStatus(): Status? = status

    /**
     * Counts characters, so "abcdefg1" (8) passes and "abcdefg" (7) fails.
     */
    fun hasMinLength(): Boolean = new.length >= MIN_LENGTH
    fun hasLowercase(): Boolean = new.any { it.isLowerCase() }
    fun hasUppercase(): Boolean = new.any { it.isUpperCase() }
    fun hasNumber(): Boolean = new.any { it.isDigit() }
    /**
     * Any character that is not a letter, a digit or whitespace counts, such as "!" or "_"; a
     * space does not.
     */
    fun hasSpecialChar(): Boolean = new.any { !it.isLetterOrDigit() && !it.isWhitespace() }
    /**
     * An empty new password fails. "Admin" fails against the user name "admin" too, because the
     * comparison ignores case.
     */
    fun differsFromUsername(): Boolean = new.isNotEmpty() && !new.equals(userName, ignoreCase = true)
    /**
     * Two empty fields match, so this check alone does not show that the form is filled.
     */
    fun passwordsMatch(): Boolean = new == confirm

    companion object {
        const val MIN_LENGTH = 8
    }
}
