package app.settings2

import app.settings.choices.AlertSound
import app.settings.choices.AutoLockMode
import app.settings.choices.ThemeMode

/**
 * Default settings event
 */

sealed interface SettingsEvent {

    /**
     * Objects carry no data, so every send of this event is equal to every other.
     */
    object ClearCacheEvent : SettingsEvent

    /**
     * Data classes compare by value, so two events with the same flag are equal.
     */
    data class ShowThanks(
        val show: Boolean
    ) : SettingsEvent

    data class HideBadge(
        val hide: Boolean
    ) : SettingsEvent

    data class ShowPasswordChangeStatus(
        val success: Boolean
    ) : SettingsEvent

    data class ShowEventsFromNotificationsInHistory(
        val show: Boolean
    ) : SettingsEvent

    object ResetEvent : SettingsEvent

    /**
     * Also sent when the settings effect is disposed, not only from the logout action.
     */
    object LogoutEvent : SettingsEvent

    object OpenFaqEvent : SettingsEvent

    object ExportEvent : SettingsEvent

    object DismissEvent : SettingsEvent

    data class EnablePushNotifications(
        val enabled: Boolean
    ) : SettingsEvent

    object OpenAccountEvent : SettingsEvent

    data class UseGeoFencesAsAddresses(
        val enabled: Boolean
    ) : SettingsEvent

    /**
     * Carries the chosen mode itself rather than an index, so handlers need no lookup.
     */
    data class ChangeAutoLock(
        val autoLock: AutoLockMode
    ) : SettingsEvent

    object OpenDebugEvent : SettingsEvent

    data class ChangeRingtone(
        val ringtone: AlertSound
    ) : SettingsEvent

    data class ChangeTheme(
        val nightMode: ThemeMode
    ) : SettingsEvent
}
