/*
 * Cluster item for one unit event, placed at the event's start coordinates. tag and extra carry
 * untyped attachments.
 */
package app.trackmap

import clustering.ClusterItem
import com.jalberix.bravaro.domain.entities.UnitEvent

data class TrackMapEventMarker(
    override val latitude: Double,
    override val longitude: Double,
    val iconUrl: String?,
    val id: Long?,
    val event: UnitEvent
) : ClusterItem {

    var tag: Any? = null
    var extra: Any? = null

    companion object {
        fun create(latitude: Double, longitude: Double, iconUrl: String? = null): TrackMapEventMarker {
            // Gives a marker with a null id and a default UnitEvent, so only the coordinates and
            // icon come from the caller.
            return TrackMapEventMarker(latitude, longitude, iconUrl, null, UnitEvent())
        }

        fun fromUnitEvent(unitEvent: UnitEvent): TrackMapEventMarker {
            // Positions the marker at the event's from point and throws NullPointerException if
            // from, its latitude or its longitude is null. The icon URL is empty, not null, and id
            // is the sensorId.
            return TrackMapEventMarker(
                latitude = unitEvent.from?.latitude!!,
                longitude = unitEvent.from?.longitude!!,
                iconUrl = "",
                id = unitEvent.sensorId,
                unitEvent
            )
        }
    }
}
