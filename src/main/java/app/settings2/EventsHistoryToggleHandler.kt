/*
 * Turns the history switch's Boolean into SettingsEvent.EventsHistoryToggle and passes it to the
 * callback, whether called directly or invoked as a function.
 */
package app.settings2

/**
 * Handler for toggle of events history
 */

class EventsHistoryToggleHandler(
    private val onEvent: (SettingsEvent) -> Unit
) : Function1<Boolean, Unit> {

    override operator fun invoke(showInHistory: Boolean) {
        onToggle(showInHistory)
    }

    fun onToggle(showInHistory: Boolean) {
        onEvent(SettingsEvent.EventsHistoryToggle(showInHistory))
    }
}
