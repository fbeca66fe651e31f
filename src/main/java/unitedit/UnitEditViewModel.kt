/*
 * Drives the unit editor, and loadUnit must come first: it stores the unit, fills the state from
 * it and starts collecting the icon library. Edit events rewrite the state and recompute its
 * changed flags against the stored unit. Save and NavigateBack turn those flags into one server
 * update whose fields are null where nothing is sent.
 */
package unitedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.interactor.GetUnitIcons
import app.monitoring.UpdateItemUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import model.UnitModel
import unitedit.UnitNameValidation.UnitNameState

/**
 * Holds the unit editor's state and sends the unit's new name, icon and icon rotation to the
 * server. Only what differs from the unit is sent, and a name that fails UnitNameValidation is not.
 */
class UnitEditViewModel(
    private val updateItem: UpdateItemUseCase,
    private val getUnitIcons: GetUnitIcons,
) : ViewModel() {

    private val _uiState = MutableStateFlow(UnitEditUiState())
    val uiState: StateFlow<UnitEditUiState> = _uiState.asStateFlow()

    /** The unit as last saved; the changed flags compare against it. */
    private var unit: UnitModel? = null

    fun loadUnit(unit: UnitModel) {
        handleUiEvent(UnitEditUiEvent.SetUiState(unit))
        // The icon collection runs as long as viewModelScope does; a failed result leaves the
        // icons as they were.
        viewModelScope.launch {
            getUnitIcons.observeIcons().collect { result ->
                result.fold({}, { icons -> _uiState.value = _uiState.value.copy(icons = icons) })
            }
        }
    }

    fun handleUiEvent(event: UnitEditUiEvent) {
        val state = _uiState.value
        when (event) {
            is UnitEditUiEvent.SetUiState -> {
                // A fresh state drops any earlier name check, icon pick or result and keeps only
                // the loaded icons; only isIconRotate == 1 counts as rotated.
                unit = event.unit
                _uiState.value = UnitEditUiState(
                    title = event.unit.name,
                    name = event.unit.name,
                    iconUrl = event.unit.iconUrl.orEmpty(),
                    isIconRotated = event.unit.isIconRotate == 1,
                    icons = state.icons,
                )
            }
            is UnitEditUiEvent.EnterUnitName -> _uiState.value = state.copy(
                name = event.unitName,
                nameState = UnitNameValidation.validate(event.unitName),
            ).comparedWithUnit()
            is UnitEditUiEvent.ChangeIcon -> _uiState.value = state.copy(
                iconUrl = event.url,
                iconName = event.iconName,
                isIconRotated = event.isIconRotated,
            ).comparedWithUnit()
            is UnitEditUiEvent.ChangeIconRotation ->
                _uiState.value = state.copy(isIconRotated = event.isIconRotated).comparedWithUnit()
            // Back and Save send the same fields; only back asks for a saveResult.
            UnitEditUiEvent.NavigateBack -> save(state, close = true)
            UnitEditUiEvent.Save -> save(state, close = false)
        }
    }

    /** Sets the changed flags by what differs from the unit as last saved. */
    private fun UnitEditUiState.comparedWithUnit(): UnitEditUiState = copy(
        isNameChanged = name != unit?.name,
        isIconChanged = iconName != null && iconUrl != unit?.iconUrl,
        isUnitChanged = isIconRotated != (unit?.isIconRotate == 1),
    )

    /**
     * Sends what changed. With close the outcome goes into saveResult, on which the screen closes
     * (WITHOUT_SAVE when there was nothing to send); otherwise the editor stays open and, once
     * saved, the sent values count as the unit's own.
     */
    private fun save(state: UnitEditUiState, close: Boolean) {
        val unit = unit ?: return
        // While a save is under way, a second Save or a back press is dropped and yields no
        // saveResult.
        if (!state.isEnabled) return
        // The name is sent trimmed, and only when it is changed and valid: " Van 2 " typed over
        // "Van 2" counts as changed, and if valid it sends "Van 2". An invalid name is left out
        // while the icon or rotation still go.
        val name = state.name.trim().takeIf { state.isNameChanged && state.nameState == UnitNameState.VALID }
        val iconName = state.iconName.takeIf { state.isIconChanged }
        // Rotation goes along with any icon change, so a new icon also resends the current
        // rotation.
        val rotation = state.isIconRotated.takeIf { state.isIconChanged || state.isUnitChanged }
        if (name == null && iconName == null && rotation == null) {
            if (close) _uiState.value = state.copy(saveResult = SaveResult.WITHOUT_SAVE)
            return
        }
        _uiState.value = state.copy(isEnabled = false)
        viewModelScope.launch {
            val saved = try {
                updateItem.updateItem(unit.id, name, iconName, rotation).await()
                true
            } catch (e: Exception) {
                false
            }
            // Only an editor that stays open takes the sent values as the unit's own; fields sent
            // as null keep the unit's values.
            if (saved && !close) {
                this@UnitEditViewModel.unit = unit.copy(
                    name = name ?: unit.name,
                    iconUrl = if (iconName != null) state.iconUrl else unit.iconUrl,
                    isIconRotate = rotation?.let { if (it) 1 else 0 } ?: unit.isIconRotate,
                )
            }
            // This starts from the latest state, not the one captured before the call, and
            // compares it again. After a successful save the flags of the sent values are measured
            // against the new unit; after an error they stay set, so Save can be retried.
            val current = _uiState.value.copy(isEnabled = true).comparedWithUnit()
            _uiState.value = when {
                !close -> current
                saved -> current.copy(saveResult = SaveResult.SAVED_SUCCESSFULLY)
                else -> current.copy(saveResult = SaveResult.ERROR)
            }
        }
    }
}
