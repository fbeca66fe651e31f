/*
 * Lists the user actions of the visibility screens as one sealed type, so
 * ContentVisibilityViewModel handles them all in a single when.
 */
package app.visibility

import com.jalberix.bravaro.data.model.MonitoringMode

/** What the visibility screens report to their view model. */
sealed class ContentVisibilityUiEvent {
    /** The list screen was shown: load units or groups and the current selection. */
    object Init : ContentVisibilityUiEvent()

    /** The save button of the app bar. */
    object SelectAllClick : ContentVisibilityUiEvent()

    /** The tri-state box: tick every item. */
    object SelectAllUnits : ContentVisibilityUiEvent()

    /** The tri-state box: untick every item. */
    object DeselectAllUnits : ContentVisibilityUiEvent()

    /**
     * Carries the whole search text, not just the change to it.
     */
    data class SearchTextChanged(val text: String) : ContentVisibilityUiEvent()

    /**
     * Selection events carry the whole item, but the view model uses only its id.
     */
    data class UnitSelected(val item: ContentItem) : ContentVisibilityUiEvent()

    data class UnitDeselected(val item: ContentItem) : ContentVisibilityUiEvent()

    /** A mode picked on the mode screen (all units, as on the web, or chosen by hand). */
    data class MonitoringModeChanged(val mode: MonitoringMode) : ContentVisibilityUiEvent()
}
