/*
 * Both hooks have empty bodies, so a call through this interface does nothing unless overridden.
 */
package appupdate

/**
 * Analytics hooks a screen's presenter offers its view: onUpdateLater reports the screen as shown,
 * logEvent posts a named event. Presenters that track nothing keep the empty defaults.
 */
interface UpdateActions {
    fun onUpdateLater() {}

    fun logEvent(name: String) {}
}
