/*
 * Invoking it navigates to the "screen_logout" route and afterward reports
 * SettingsEvent.ChangeAccount through the callback, so navigation always comes first.
 */
package app.settings2

import androidx.navigation.NavController

/**
 * Exit the application event
 */

class LogoutAction(
    private val navigator: NavController,
    private val onEvent: (SettingsEvent) -> Unit
) : Function0<Unit> {

    override operator fun invoke() {
        perform()
    }

    fun perform() {
        navigator.navigate("screen_logout")
        onEvent(SettingsEvent.ChangeAccount)
    }
}
