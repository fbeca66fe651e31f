/*
 * Invoking it only sends SettingsEvent.OpenFaq to the callback, since it holds no navigator.
 */
package app.settings2

/**
 * Open event action
 */

class OpenEventAction(
    private val onEvent: (SettingsEvent) -> Unit
) : Function0<Unit> {

    override operator fun invoke() {
        perform()
    }

    fun perform() {
        onEvent(SettingsEvent.OpenFaq)
    }
}
