package app.settings2

import app.settings.choices.AlertSound
import app.settings.choices.AutoLockMode
import app.settings.choices.ThemeMode
import com.jalberix.bravaro.domain.entities.UserMessage

/**
 * What the settings screen shows; SettingsViewModel replaces it with copies as the user's settings,
 * messages, expiration and push state load or change.
 */
data class SettingsUiState(
    /** The whole screen shows the loading screen until the user's settings have loaded. */
    val loading: Boolean = false,
    val showLoader: Boolean = false,
    /** The logged-in account's name, on the account button. */
    val accountName: String = "",
    val theme: ThemeMode = ThemeMode.values()[0],
    val ringtone: AlertSound = AlertSound.values()[0],
    val autoLock: AutoLockMode = AutoLockMode.values()[0],
    val geofenceAsAddresses: Boolean = false,
    /** The events-in-history row is hidden on servers that lack it. */
    val historyUnavailable: Boolean = false,
    val historyEnabled: Boolean = false,
    /** Whether this device can get pushes at all (the toggle and the sound row are disabled if not). */
    val pushAvailable: Boolean = false,
    val pushEnabled: Boolean = false,
    /** Pushes are on but this device is not registered: asks whether to move them here. */
    val showPushDuplicationDialog: Boolean = false,
    val isNotificationEnabled: Boolean = false,
    val hasPassword: Boolean = true,
    /** The FAQ row is shown for the official packages only. */
    val hasFaq: Boolean = false,
    val showExpiration: Boolean = false,
    val daysLeft: Int = 0,
    val userMessages: List<UserMessage> = emptyList(),
    val unreadMessagesCount: Int = 0,
    val isBadgeHidden: Boolean = false,
    val showThanks: Boolean = false,
    /** The result of the last password change: true changed, false failed, null none to show. */
    val passwordChanged: Boolean? = null,
    val logoutRequested: Boolean = false,
    val appVersion: String = "",
)
