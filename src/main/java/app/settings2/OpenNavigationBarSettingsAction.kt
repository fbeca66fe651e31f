/*
 * A zero-argument function that navigates to the "screen_navigation_bar_settings" route each time
 * it is invoked.
 */
package app.settings2

import androidx.navigation.NavController

/**
 * Navigator action
 */

class OpenNavigationBarSettingsAction(
    private val navigator: NavController
) : Function0<Unit> {

    override operator fun invoke() {
        perform()
    }

    fun perform() {
        navigator.navigate("screen_navigation_bar_settings")
    }
}
