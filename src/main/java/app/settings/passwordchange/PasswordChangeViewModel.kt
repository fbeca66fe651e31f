/*
 * Turns screen events into new PasswordChangeUiState values on one StateFlow. Field edits copy the
 * state and clear the error flags tied to them. The change click first checks for the same
 * password locally. It then sets loading and calls the API on an IO coroutine. The result becomes
 * success, a marked current field for WRONG_PASSWORD, or failure. PasswordChanged and
 * ScreenDisposed start a fresh form that reads the user name again.
 */
package app.settings.passwordchange

import account.PasswordChangeApi
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.service.UserPreferences
import core.ChangePasswordException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the password change form and sends the change for the logged-in user. A wrong current
 * password keeps the user on the form with that field marked; any other outcome ends in a status,
 * on which the screen goes back to settings.
 */
class PasswordChangeViewModel(
    private val passwordChangeApi: PasswordChangeApi,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * Filled at construction, so the current user must be readable when the view model is created.
     */
    private val _uiState = MutableStateFlow(emptyForm())

    /** An empty form for the logged-in user, whose name the new password must differ from. */
    private fun emptyForm() = PasswordChangeUiState(userName = userPreferences.getCurrentUser().name)

    fun getUiState(): StateFlow<PasswordChangeUiState> = _uiState.asStateFlow()

    fun handleUiEvent(event: PasswordChangeEvent) {
        // Each branch works from this snapshot, except the request result, which is built from the
        // state current when the request returns.
        val state = _uiState.value
        when (event) {
            is PasswordChangeEvent.CurrentPasswordChanged ->
                _uiState.value = state.copy(current = event.password, currentIncorrect = false, newSameAsCurrent = false)
            is PasswordChangeEvent.NewPasswordChanged ->
                _uiState.value = state.copy(new = event.password, newSameAsCurrent = false)
            is PasswordChangeEvent.ConfirmPasswordChanged ->
                _uiState.value = state.copy(confirm = event.password)
            PasswordChangeEvent.ChangePasswordClick -> changePassword(state)
            // Clears only the message flag. newSameAsCurrent stays set until a password field is
            // edited.
            PasswordChangeEvent.SameAsCurrentPasswordAttempt ->
                _uiState.value = state.copy(sameAsCurrentError = false)
            PasswordChangeEvent.PasswordChanged,
            PasswordChangeEvent.ScreenDisposed -> _uiState.value = emptyForm()
        }
    }

    private fun changePassword(state: PasswordChangeUiState) {
        // A click while a request is running is ignored, so only one request is ever in flight.
        if (state.isLoading()) return
        // Compared before any requirement check, so two empty fields are equal and also stop here.
        if (state.newPassword() == state.currentPassword()) {
            _uiState.value = state.copy(newSameAsCurrent = true, sameAsCurrentError = true)
            return
        }
        // Set before the launch, so a second click arriving now already sees loading.
        _uiState.value = state.copy(loading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val next = try {
                // The user is read again here rather than taken from the name kept in the form.
                val user = userPreferences.getCurrentUser()
                passwordChangeApi.changePassword(
                    user.id,
                    state.currentPassword(),
                    state.newPassword(),
                    userPreferences.getSessionId().orEmpty()
                )
                // Built from _uiState.value rather than the click's snapshot, so field edits made
                // during the request are kept.
                _uiState.value.copy(loading = false, status = Status.SUCCESS)
            } catch (e: ChangePasswordException) {
                // WRONG_PASSWORD sets no status, so the screen stays on the form. Any other code
                // ends in FAILURE.
                if (e.code == WRONG_PASSWORD) {
                    _uiState.value.copy(loading = false, currentIncorrect = true)
                } else {
                    _uiState.value.copy(loading = false, status = Status.FAILURE)
                }
            } catch (e: Exception) {
                _uiState.value.copy(loading = false, status = Status.FAILURE)
            }
            // Set from the IO thread; a MutableStateFlow can be written from any thread.
            _uiState.value = next
        }
    }

    private companion object {
        /** The server's code for a wrong user name or password. */
        const val WRONG_PASSWORD = 8
    }
}
