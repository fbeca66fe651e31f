/*
 * Defines the events the settings screen sends to its handler as one sealed hierarchy, so a when
 * over SettingsEvent can cover every case without an else branch. Events without data are objects,
 * and the rest are data classes with a single field, except PushToggle.
 */
package app.settings2

import android.content.Context
import app.settings.choices.AlertSound
import app.settings.choices.AutoLockMode
import app.settings.choices.ThemeMode

/**
 * Default settings event
 */

sealed interface SettingsEvent {

    /**
     * Dismiss, decline and accept below are the three outcomes of the push duplication dialog.
     */
    object PushDuplicationDialogDismiss : SettingsEvent

    data class ShowThanks(
        val show: Boolean
    ) : SettingsEvent

    data class HideBadge(
        val hide: Boolean
    ) : SettingsEvent

    data class ShowPasswordChangeStatus(
        val success: Boolean
    ) : SettingsEvent

    data class EventsHistoryToggle(
        val show: Boolean
    ) : SettingsEvent

    object PushDuplicationDialogDecline : SettingsEvent

    /**
     * Sent by the logout action.
     */
    object ChangeAccount : SettingsEvent

    data class LogoutDone(
        val done: Boolean
    ) : SettingsEvent

    object OpenFaq : SettingsEvent

    object PushDuplicationDialogAccept : SettingsEvent

    object SettingsDispose : SettingsEvent

    /**
     * Being a data class, its equality and hashCode include the Context as well as the flag.
     */
    data class PushToggle(
        val enabled: Boolean,
        val context: Context
    ) : SettingsEvent

    object PasswordDialogDismiss : SettingsEvent

    data class GeofenceAddressToggle(
        val enabled: Boolean
    ) : SettingsEvent

    data class ChangeAutoLock(
        val autoLock: AutoLockMode
    ) : SettingsEvent

    object SettingsInit : SettingsEvent

    data class ChangeRingtone(
        val ringtone: AlertSound
    ) : SettingsEvent

    data class ChangeTheme(
        val nightMode: ThemeMode
    ) : SettingsEvent
}
