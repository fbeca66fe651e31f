/*
 * Event types handleUiEvent switches on. The three field events carry the typed text, and the
 * others carry nothing and are singletons. PasswordChanged and ScreenDisposed both reset the form.
 */
package app.settings.passwordchange

/**
 * What the password change screen reports to PasswordChangeViewModel: the three fields as typed,
 * the change button, and the screen's own steps (the same-password snackbar shown, the change
 * done, the screen left).
 */
sealed interface PasswordChangeEvent {
    data class CurrentPasswordChanged(val password: String) : PasswordChangeEvent
    data class NewPasswordChanged(val password: String) : PasswordChangeEvent
    data class ConfirmPasswordChanged(val password: String) : PasswordChangeEvent
    object ChangePasswordClick : PasswordChangeEvent
    object SameAsCurrentPasswordAttempt : PasswordChangeEvent
    object PasswordChanged : PasswordChangeEvent
    object ScreenDisposed : PasswordChangeEvent
}
