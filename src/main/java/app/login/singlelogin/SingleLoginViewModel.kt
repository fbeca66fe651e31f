/*
 * Forwards the single-login screen's two events to the navigator; it holds no state, so each event
 * maps straight to one navigation call.
 */
package app.login.singlelogin

import appupdate.Navigator

/**
 * Handles the single-login screen: login opens the account login, an auth hash entered by hand
 * goes to the splash, which logs in with it.
 */
class SingleLoginViewModel(private val navigator: Navigator) {

    fun handleUiEvent(event: SingleLoginUiEvent) {
        when (event) {
            SingleLoginUiEvent.OpenLogin -> navigator.showActiveLogin()
            is SingleLoginUiEvent.AuthHashReceived -> navigator.loginWithHash(event.authHash)
        }
    }
}
