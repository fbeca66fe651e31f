package geofence.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.GeoFence2

/**
 * A geofence group as the geofence screens show it: its resource and id, name, description, the
 * geofences it holds and whether it is drawn on the map.
 */
@Parcelize
data class GeoFenceGroup(
    val id: Long,
    val resourceId: Long,
    val name: String,
    val description: String? = null,
    val geoFences: List<GeoFence2> = emptyList(),
    val isVisible: Boolean = false
) : Parcelable
