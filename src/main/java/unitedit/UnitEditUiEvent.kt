/*
 * Events sent through handleUiEvent: back navigation, loading a unit, name input, choosing or
 * rotating an icon, and saving.
 */
package unitedit

import model.UnitModel

sealed interface UnitEditUiEvent {

    object NavigateBack : UnitEditUiEvent

    data class SetUiState(val unit: UnitModel) : UnitEditUiEvent

    data class EnterUnitName(val unitName: String) : UnitEditUiEvent

    data class ChangeIcon(
        val url: String,
        val iconName: String,
        val isIconRotated: Boolean
    ) : UnitEditUiEvent

    data class ChangeIconRotation(val isIconRotated: Boolean) : UnitEditUiEvent

    object Save : UnitEditUiEvent
}
