/*
 * Keeps the screen's state in one StateFlow and rebuilds it on every input. Values that affect
 * saving pass through validate, which recomputes the error flags and whether saving is offered;
 * the in/out-of-range choice is copied directly. Saving turns the state into trigger JSON and
 * hands it to the shared flow save.
 */
package obridor

import android.content.Context
import app.service.NotificationStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import model.NotificationTarget
import notification.flow.NotificationFlowViewModel
import notifications.NotificationAction
import notifications.NotificationProcessingStatus
import ui.NotificationTemplate2

/**
 * Limit edits arrive as raw text, and validate decides whether they are numbers.
 */
data class LowLimitChange(val value: String) : NotificationAction
data class HighLimitChange(val value: String) : NotificationAction

/**
 * The parameter-in-message screen's state. unitName is the notification's name; isNameEnabled,
 * isTargetsSelected tell that the name and the units are acceptable; showBackButton shows the done
 * button (saving is offered).
 */
data class ObriDorNotificationState(
    val unitName: String = "",
    val isNameEnabled: Boolean = true,
    val targets: List<NotificationTarget> = emptyList(),
    val isTargetsSelected: Boolean = true,
    val selectedParameter: String = "",
    val isParameterError: Boolean = false,
    val lowLimit: String = "",
    val highLimit: String = "",
    val isLowLimitError: Boolean = false,
    val isHighLimitError: Boolean = false,
    val isTriggerInRange: Boolean = true,
    val showBackButton: Boolean = false,
    val isLoading: Boolean = false,
    val processingStatus: NotificationProcessingStatus? = null,
) {
    /**
     * Two views of the same flag, so exactly one of them is true.
     */
    val isInRange: Boolean get() = isTriggerInRange
    val isOutOfRange: Boolean get() = !isTriggerInRange
}

/**
 * The "parameter in messages" trigger: a message parameter of the units and the value range whose
 * entry (or leaving) triggers it. Saving is offered once the name, units and parameter are set and
 * both bounds are numbers, the lower not above the upper.
 */
class ObriDorNotificationViewModel(
    context: Context,
    notificationStore: NotificationStore,
) : NotificationFlowViewModel(context, notificationStore) {

    /**
     * Starts from defaults with saving not offered, until onTemplate builds a validated state.
     */
    private val mutableState = MutableStateFlow(ObriDorNotificationState())
    val state: StateFlow<ObriDorNotificationState> = mutableState.asStateFlow()

    /**
     * The template's stored parameters fill the parameter and both limits; the name and units come
     * from the template itself.
     */
    override fun onTemplate(template: NotificationTemplate2) {
        val parameters = ObriDorJson.fromJson(template.parameters)
        mutableState.value = validate(
            ObriDorNotificationState(
                unitName = template.name,
                targets = template.units,
                selectedParameter = parameters.selectedParameter,
                lowLimit = parameters.lowLimit.toString(),
                highLimit = parameters.highLimit.toString(),
                isTriggerInRange = parameters.triggerInRange,
            )
        )
    }

    override fun onUnitsChanged(units: List<NotificationTarget>) {
        // isTargetsSelected is kept in the state, but validate decides on saving from targets
        // alone.
        mutableState.value = validate(mutableState.value.copy(targets = units, isTargetsSelected = units.isNotEmpty()))
    }

    /** The parameter picked on the parameter selection screen. */
    fun setSelectedParam(param: String) {
        // An empty pick marks the parameter as missing and blocks saving.
        mutableState.value = validate(mutableState.value.copy(selectedParameter = param, isParameterError = param.isEmpty()))
    }

    fun dispatch(action: NotificationAction) {
        val current = mutableState.value
        // Only the actions listed change state; any other NotificationAction is ignored here.
        // Range choices skip validate, so they keep the previous error flags and processing
        // status.
        when (action) {
            is NotificationAction.UnitNameChange ->
                mutableState.value = validate(current.copy(unitName = action.notificationName, isNameEnabled = action.notificationName.isNotBlank()))
            is LowLimitChange -> mutableState.value = validate(current.copy(lowLimit = action.value))
            is HighLimitChange -> mutableState.value = validate(current.copy(highLimit = action.value))
            is UpdateTrigger -> mutableState.value = current.copy(isTriggerInRange = action.triggerInRange)
            is NotificationAction.InRangeChange -> mutableState.value = current.copy(isTriggerInRange = action.isInRange)
            NotificationAction.Save -> save(current)
        }
    }

    private fun save(current: ObriDorNotificationState) {
        // Nothing happens while saving is not offered or a save is running, so repeated taps send
        // one request.
        if (!current.showBackButton || current.isLoading) return
        val parameters = ObriDorJson.toJson(
            template.parameters, current.isTriggerInRange, current.selectedParameter, current.lowLimit, current.highLimit
        )
        mutableState.value = current.copy(isLoading = true)
        // The enabled state is read from the template's bit 2 and passed back, so it stays as
        // loaded. The callback copies the latest state rather than current, so edits made while
        // saving are kept.
        save(current.unitName.trim(), parameters, template.flags and 2 == 0) { status ->
            mutableState.value = mutableState.value.copy(isLoading = false, processingStatus = status)
        }
    }

    private fun validate(state: ObriDorNotificationState): ObriDorNotificationState {
        val low = state.lowLimit.toDoubleOrNull()
        val high = state.highLimit.toDoubleOrNull()
        // Low "10" with high "5" are both numbers but out of order, so both are marked. Low "abc"
        // marks only the lower one, and an empty field reads as no number.
        val lowError = low == null || (high != null && low > high)
        val highError = high == null || (low != null && low > high)
        // Any validated change clears processingStatus, so a shown result holds only until the
        // next edit.
        return state.copy(
            isLowLimitError = lowError,
            isHighLimitError = highError,
            showBackButton = state.unitName.isNotBlank() && state.targets.isNotEmpty() &&
                state.selectedParameter.isNotEmpty() && !lowError && !highError,
            processingStatus = null,
        )
    }
}
