/*
 * Extends the alarm notification view model with the names of the geofences picked for the
 * trigger. When a template arrives or the selection screen hands back new parameters, the
 * parameters are parsed and the picked ids are matched against the user's geofences and groups on
 * the IO dispatcher. The resulting names drive both the screen's list and hasTriggerParameters,
 * and revalidate runs after each load so the save state follows them.
 */
package geofence

import alarm.AlarmNotificationViewModel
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
import ui.NotificationTemplate2

/**
 * The geofence trigger: the geofences (or groups) and the side (inside or outside) come from the
 * geofence selection screen as the trigger parameters; saving is offered once the name, units and
 * at least one geofence are set.
 */
class GeoFenceNotificationViewModel(
    context: Context,
    notificationStore: NotificationStore,
    private val geoFenceService: GeoFenceService,
) : AlarmNotificationViewModel(context, notificationStore) {

    private val mutableGeoFenceNames = MutableStateFlow(emptyList<String>())

    /** The names of the geofences and groups picked. */
    val geoFenceNames: StateFlow<List<String>> = mutableGeoFenceNames.asStateFlow()

    override fun onTemplate(template: NotificationTemplate2) {
        // Cleared first so names from the previous template don't count toward
        // hasTriggerParameters while the new ones load.
        mutableGeoFenceNames.value = emptyList()
        super.onTemplate(template)
        loadGeoFenceNames(template.parameters)
    }

    /** The trigger parameters the geofence selection screen built. */
    fun setSelectedGeoFences(parameters: String) {
        // Stored on the template before the lookup, so the parameters are kept even when resolving
        // the names fails.
        template.parameters = parameters
        loadGeoFenceNames(parameters)
    }

    /**
     * Goes by the resolved names, not the parsed selection, so picked items missing from the
     * user's geofences don't count.
     */
    override fun hasTriggerParameters() = mutableGeoFenceNames.value.isNotEmpty()

    /** The names of the picked geofences and groups, from the user's geofences. */
    private fun loadGeoFenceNames(parameters: String) {
        // Parameters that fail to parse give an empty selection and so an empty name list.
        val selected = parseGeoFenceControlParameters(parameters)?.selectedGeoFences.orEmpty()
        viewModelScope.launch {
            mutableGeoFenceNames.value = withContext(Dispatchers.IO) {
                // Any failure while fetching gives an empty list instead of an error.
                runCatching {
                    // Each list is fetched only when at least one picked item needs it, so picking
                    // only groups skips the geofence request.
                    val geoFences = if (selected.any { !it.isGeoFenceGroup }) geoFenceService.getGeoFences() else emptyList()
                    val groups = if (selected.any { it.isGeoFenceGroup }) geoFenceService.getGeoFencesGroups() else emptyList()
                    selected.mapNotNull { item ->
                        if (item.isGeoFenceGroup) {
                            // A group matches on resource id and group id, a geofence on resource
                            // id and id; items with no match are dropped by mapNotNull.
                            groups.firstOrNull { it.resourceId == item.resourceId && it.geoFencesGroupId == item.id }?.name
                        } else {
                            geoFences.firstOrNull { it.resourceId == item.resourceId && it.id == item.id }?.name
                        }
                    }
                }.getOrDefault(emptyList())
            }
            // Runs back on the launching context after the names are set, so validation sees the
            // new list.
            revalidate()
        }
    }
}
