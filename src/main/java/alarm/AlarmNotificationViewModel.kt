/*
 * Holds the alarm trigger form as one immutable state in a StateFlow, and each change replaces
 * that state whole. A template from the parent flow fills the state, and unit picks and actions
 * update it. Every change that can affect saving passes through validate, which works out
 * isSaveEnabled again and clears the last save status. Save hands the trimmed name, the template's
 * parameters and the switch to the parent's save, then shows the status that comes back. A
 * subclass with its own parameters overrides hasTriggerParameters and calls revalidate when they
 * change.
 */
package alarm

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

/** The alarm (SOS) trigger screen's state: the name, the units, the enabled switch, the save's progress. */
data class AlarmNotificationState(
    val notificationName: String = "",
    val isNameError: Boolean = false,
    val targets: List<NotificationTarget> = emptyList(),
    val isNotificationChecked: Boolean = true,
    val isSaveEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val processingStatus: NotificationProcessingStatus? = null,
)

/**
 * The alarm button trigger has no parameters: saving is offered once the name and units are set.
 * The geofence trigger adds its geofences to it.
 */
open class AlarmNotificationViewModel(
    context: Context,
    notificationStore: NotificationStore,
) : NotificationFlowViewModel(context, notificationStore) {

    private val mutableState = MutableStateFlow(AlarmNotificationState())
    val state: StateFlow<AlarmNotificationState> = mutableState.asStateFlow()

    /**
     * A fresh state drops any earlier name error, loading flag or status. The switch is on when
     * the bit with value 2 in flags is clear, so flags 3 gives off and flags 1 gives on.
     */
    override fun onTemplate(template: NotificationTemplate2) {
        mutableState.value = validate(
            AlarmNotificationState(template.name, targets = template.units, isNotificationChecked = template.flags and 2 == 0)
        )
    }

    override fun onUnitsChanged(units: List<NotificationTarget>) {
        mutableState.value = validate(mutableState.value.copy(targets = units))
    }

    fun onAction(action: NotificationAction) {
        val current = mutableState.value
        when (action) {
            is NotificationAction.NameChanged ->
                mutableState.value = validate(current.copy(notificationName = action.name, isNameError = action.name.isBlank()))
            is NotificationAction.ToggleChanged -> mutableState.value = current.copy(isNotificationChecked = action.checked)
            // The guard keeps a second tap from starting another save while one runs or while the
            // form is incomplete.
            NotificationAction.Save -> if (current.isSaveEnabled && !current.isLoading) {
                mutableState.value = current.copy(isLoading = true)
                save(current.notificationName.trim(), template.parametersObject().toString(), current.isNotificationChecked) { status ->
                    mutableState.value = mutableState.value.copy(isLoading = false, processingStatus = status)
                }
            }
        }
    }

    /** Checks again whether saving is offered, once the trigger's own parameters changed. */
    protected fun revalidate() {
        mutableState.value = validate(mutableState.value)
    }

    /** Whether the trigger's own parameters are set; the alarm has none. */
    protected open fun hasTriggerParameters() = true

    private fun validate(state: AlarmNotificationState) = state.copy(
        isSaveEnabled = state.notificationName.isNotBlank() && state.targets.isNotEmpty() && hasTriggerParameters(),
        processingStatus = null,
    )
}
