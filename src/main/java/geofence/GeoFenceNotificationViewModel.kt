package geofence

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.service.GeoFenceService
import app.service.NotificationStore
import com.jalberix.bravaro.presentation.notifications.type.geofence.parseGeoFenceControlParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.NotificationTarget
import notification.flow.NotificationFlowViewModel
import notifications.NotificationAction
import notifications.NotificationProcessingStatus
import ui.NotificationTemplate2

/** The geofence trigger screen's state: the name, the units, the names of the geofences picked, the save's progress. */
data class GeoFenceNotificationState(
    val notificationName: String = "",
    val isNameError: Boolean = false,
    val targets: List<NotificationTarget> = emptyList(),
    val geoFenceNames: List<String> = emptyList(),
    val isNotificationChecked: Boolean = true,
    val isSaveEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val processingStatus: NotificationProcessingStatus? = null,
)

/**
 * The geofence trigger: the geofences (or groups) and the side (inside or outside) come from the
 * geofence selection screen as the trigger parameters; saving is offered once the name, units and
 * at least one geofence are set.
 */
class GeoFenceNotificationViewModel(
    context: Context,
    notificationStore: NotificationStore,
    private val geoFenceService: GeoFenceService,
) : NotificationFlowViewModel(context, notificationStore) {

    private val mutableState = MutableStateFlow(GeoFenceNotificationState())
    val state: StateFlow<GeoFenceNotificationState> = mutableState.asStateFlow()

    override fun onTemplate(template: NotificationTemplate2) {
        mutableState.value = validate(
            GeoFenceNotificationState(template.name, targets = template.units, isNotificationChecked = template.flags and 2 == 0)
        )
        loadGeoFenceNames(template.parameters)
    }

    override fun onUnitsChanged(units: List<NotificationTarget>) {
        mutableState.value = validate(mutableState.value.copy(targets = units))
    }

    /** The trigger parameters the geofence selection screen built. */
    fun setSelectedGeoFences(parameters: String) {
        template.parameters = parameters
        loadGeoFenceNames(parameters)
    }

    fun onAction(action: NotificationAction) {
        val current = mutableState.value
        when (action) {
            is NotificationAction.NameChanged ->
                mutableState.value = validate(current.copy(notificationName = action.name, isNameError = action.name.isBlank()))
            is NotificationAction.ToggleChanged -> mutableState.value = current.copy(isNotificationChecked = action.checked)
            NotificationAction.Save -> if (current.isSaveEnabled && !current.isLoading) {
                mutableState.value = current.copy(isLoading = true)
                save(current.notificationName.trim(), template.parametersObject().toString(), current.isNotificationChecked) { status ->
                    mutableState.value = mutableState.value.copy(isLoading = false, processingStatus = status)
                }
            }
        }
    }

    /** The names of the picked geofences and groups, from the user's geofences. */
    private fun loadGeoFenceNames(parameters: String) {
        val selected = parseGeoFenceControlParameters(parameters)?.selectedGeoFences.orEmpty()
        viewModelScope.launch {
            val names = withContext(Dispatchers.IO) {
                runCatching {
                    val geoFences = if (selected.any { !it.isGeoFenceGroup }) geoFenceService.getGeoFences() else emptyList()
                    val groups = if (selected.any { it.isGeoFenceGroup }) geoFenceService.getGeoFencesGroups() else emptyList()
                    selected.mapNotNull { item ->
                        if (item.isGeoFenceGroup) {
                            groups.firstOrNull { it.resourceId == item.resourceId && it.geoFencesGroupId == item.id }?.name
                        } else {
                            geoFences.firstOrNull { it.resourceId == item.resourceId && it.id == item.id }?.name
                        }
                    }
                }.getOrDefault(emptyList())
            }
            mutableState.value = validate(mutableState.value.copy(geoFenceNames = names))
        }
    }

    private fun validate(state: GeoFenceNotificationState) = state.copy(
        isSaveEnabled = state.notificationName.isNotBlank() && state.targets.isNotEmpty() && state.geoFenceNames.isNotEmpty(),
        processingStatus = null,
    )
}
