package app.login.singlelogin

/** What the single-login screen asks its view model to do. */
sealed class SingleLoginUiEvent {
    /** The login button was tapped (only sent while the device is connected). */
    object OpenLogin : SingleLoginUiEvent()

    /** An auth hash was entered by hand (long press on the login button). */
    data class AuthHashReceived(val authHash: String) : SingleLoginUiEvent()
}
