/*
 * The common actions are singletons or data classes, so a view model matches them with when.
 * Objects are matched by identity; data classes are matched by type, and their values are then
 * read.
 */
package notifications

/**
 * What a notification trigger screen (speed, parameter in message, ...) sends to its view model.
 * The common actions are here; a trigger's own actions implement this in its package.
 */
interface NotificationAction {
    /** Save the notification as filled in. */
    object Save : NotificationAction

    /** Leave the screen, dropping what was changed. */
    object NavigateBack : NotificationAction

    /**
     * Carries the new name on each edit; UnitNameChange below carries the same change.
     */
    data class NameChanged(val name: String) : NotificationAction

    /** The same name change, as the parameter-in-message screen sends it. */
    data class UnitNameChange(val notificationName: String) : NotificationAction

    /** The notification's enabled switch. */
    data class ToggleChanged(val checked: Boolean) : NotificationAction

    /** Trigger inside (true) or outside the value range. */
    data class InRangeChange(val isInRange: Boolean) : NotificationAction
}
