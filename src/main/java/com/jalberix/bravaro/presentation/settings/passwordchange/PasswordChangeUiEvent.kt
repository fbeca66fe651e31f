/*
 * Lists the actions a password-change screen can send: three text entries, a request to change the
 * current password, and clearing the failure state.
 */
package com.jalberix.bravaro.presentation.settings.passwordchange

sealed interface PasswordChangeUiEvent {
    data class EnterCurrentPassword(val currentPassword: String) : PasswordChangeUiEvent
    data class EnterNewPassword(val newPassword: String) : PasswordChangeUiEvent
    data class EnterConfirmedPassword(val confirmedPassword: String) : PasswordChangeUiEvent
    object ChangeCurrentPassword : PasswordChangeUiEvent
    object ResetFailureState : PasswordChangeUiEvent
}
