/*
 * Lists what the settings screen sends: Init when it enters the composition, one event per tap on
 * an entry's switch or arrow, and Leave when it is disposed.
 */
package app.navbar

/** What the navigation bar settings screen reports to its view model. */
sealed interface NavigationBarSettingsEvent {
    object Init : NavigationBarSettingsEvent

    /** Moves the entry to the hidden section or back to the bar. */
    data class VisibilityToggle(val id: Int) : NavigationBarSettingsEvent

    /** Moves a shown entry one place towards the start of the bar. */
    data class MoveUp(val id: Int) : NavigationBarSettingsEvent

    /** The screen is left: the bar takes the changes made on it. */
    object Leave : NavigationBarSettingsEvent
}
