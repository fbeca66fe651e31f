/*
 * Holds the speed trigger form as a state flow that the screen observes. Every edit passes through
 * validate, which rebuilds the error and save flags from the typed text. onTemplate fills the form
 * from a loaded template, onUnitsChanged from the unit picker and onAction from screen events.
 * Saving writes the type and merged numbers into the template and keeps isLoading set until the
 * base class's callback reports a status.
 */
package speedcontrol

import android.content.Context
import app.service.NotificationStore
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.NotificationType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import model.NotificationTarget
import notification.flow.NotificationFlowViewModel
import notifications.NotificationAction
import ui.NotificationTemplate2

/**
 * These actions carry the raw text as typed. It is parsed only in validate and save.
 */
data class SpeedingToleranceChanged(val value: String) : NotificationAction
data class LowerBoundChanged(val value: String) : NotificationAction
data class UpperBoundChanged(val value: String) : NotificationAction

/**
 * The speed trigger screen: the road's limit with a tolerance ("speeding_gis") or a fixed allowed
 * range ("speed"). Saving is offered once the name is filled in, units are picked and the numbers
 * are whole and not negative, the range's start not above its end.
 */
class SpeedNotificationViewModel(
    context: Context,
    notificationStore: NotificationStore,
    private val preferences: UserPreferences,
) : NotificationFlowViewModel(context, notificationStore) {

    private val mutableState = MutableStateFlow(SpeedNotificationState())
    val state: StateFlow<SpeedNotificationState> = mutableState.asStateFlow()

    override fun onTemplate(template: NotificationTemplate2) {
        val parameters = fromJson(template.parameters)
        // The name error starts hidden because nameEdited is false. Tolerance comes from
        // parameters.speedLimit. The check is on when flags and 2 gives 0, so flags 1 turns it on
        // and flags 3 turns it off.
        mutableState.value = validate(
            SpeedNotificationState(
                notificationName = template.name,
                speedLimitType = if (template.type == NotificationType.SPEED_GIS) {
                    SpeedNotificationState.SpeedLimitType.ROAD
                } else {
                    SpeedNotificationState.SpeedLimitType.FIXED
                },
                unitCode = if (preferences.isMetric()) 0 else 1,
                tolerance = parameters.speedLimit.toString(),
                lowerSpeedLimit = parameters.lowerSpeedLimit.toString(),
                upperSpeedLimit = parameters.upperSpeedLimit.toString(),
                targets = template.units,
                isNotificationChecked = template.flags and 2 == 0,
            ),
            nameEdited = false
        )
    }

    override fun onUnitsChanged(units: List<NotificationTarget>) {
        mutableState.value = validate(mutableState.value.copy(targets = units), nameEdited = false)
    }

    fun onAction(action: NotificationAction) {
        val current = mutableState.value
        // Only a name edit passes nameEdited true, so only typing in the name can reveal its
        // error. The toggle skips validate, keeping processingStatus and the save flag unchanged.
        // Actions not matched here leave the state unchanged.
        when (action) {
            is NotificationAction.NameChanged -> mutableState.value = validate(current.copy(notificationName = action.name), nameEdited = true)
            is UpdateSpeedLimitType -> mutableState.value = validate(current.copy(speedLimitType = action.speedLimitType), nameEdited = false)
            is SpeedingToleranceChanged -> mutableState.value = validate(current.copy(tolerance = action.value), nameEdited = false)
            is LowerBoundChanged -> mutableState.value = validate(current.copy(lowerSpeedLimit = action.value), nameEdited = false)
            is UpperBoundChanged -> mutableState.value = validate(current.copy(upperSpeedLimit = action.value), nameEdited = false)
            is NotificationAction.ToggleChanged -> mutableState.value = current.copy(isNotificationChecked = action.checked)
            NotificationAction.Save -> save(current)
        }
    }

    private fun save(current: SpeedNotificationState) {
        // Returns early while saving is not offered or a save is running, so a double tap sends
        // only once.
        if (!current.isSaveEnabled || current.isLoading) return
        val road = current.speedLimitType == SpeedNotificationState.SpeedLimitType.ROAD
        template.controlType = if (road) NotificationType.SPEED_GIS.type else NotificationType.SPEED.type
        // Text that is not a whole number becomes 0, which applies to the other type's fields
        // since validate does not check them.
        val parameters = mergeParameters(
            template.parameters,
            current.speedLimitType,
            current.tolerance.toIntOrNull() ?: 0,
            current.lowerSpeedLimit.toIntOrNull() ?: 0,
            current.upperSpeedLimit.toIntOrNull() ?: 0,
        )
        mutableState.value = current.copy(isLoading = true)
        // The callback copies the latest state rather than current, so edits made during the save
        // are kept.
        save(current.notificationName.trim(), parameters, current.isNotificationChecked) { status ->
            mutableState.value = mutableState.value.copy(isLoading = false, processingStatus = status)
        }
    }

    /** Marks the fields in error (the name only once it was edited) and whether saving is offered. */
    private fun validate(state: SpeedNotificationState, nameEdited: Boolean): SpeedNotificationState {
        // In FIXED mode, lower "50" and upper "30" flag both fields. Lower "" with upper "30"
        // flags only the lower one, since the order check needs both numbers. "12.5" fails
        // toIntOrNull and "-5" fails the sign check. ROAD mode checks only the tolerance.
        val nameError = state.notificationName.isBlank()
        val tolerance = state.tolerance.toIntOrNull()
        val lower = state.lowerSpeedLimit.toIntOrNull()
        val upper = state.upperSpeedLimit.toIntOrNull()
        val road = state.speedLimitType == SpeedNotificationState.SpeedLimitType.ROAD
        val toleranceError = road && (tolerance == null || tolerance < 0)
        val lowerError = !road && (lower == null || lower < 0 || (upper != null && lower > upper))
        val upperError = !road && (upper == null || upper < 0 || (lower != null && lower > upper))
        // The Enabled flags take the error results. Each validation clears processingStatus, so a
        // shown status goes away with the next edit. Once shown, the name error stays until the
        // name is no longer blank.
        return state.copy(
            isNameError = nameError && (nameEdited || state.isNameError),
            isToleranceEnabled = toleranceError,
            isLowerSpeedLimitEnabled = lowerError,
            isUpperSpeedLimitEnabled = upperError,
            isSaveEnabled = !nameError && state.targets.isNotEmpty() && !toleranceError && !lowerError && !upperError,
            processingStatus = null,
        )
    }
}
