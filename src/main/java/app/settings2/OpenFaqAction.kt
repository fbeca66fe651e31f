/*
 * Invoking it navigates the given NavController to the "graph_faq" route and emits no settings
 * event.
 */
package app.settings2

import androidx.navigation.NavController

/**
 * Navigator action
 */

class OpenFaqAction(
    private val navigator: NavController,
) : Function0<Unit> {

    override operator fun invoke() {
        perform()
    }

    fun perform() {
        navigator.navigate("graph_faq")
    }
}
