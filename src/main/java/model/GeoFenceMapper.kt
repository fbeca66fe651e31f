package model

import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import online.iotplatform.iotsolution.R

/** Turns the server's geofences into the geofences the screens show. */
object GeoFenceMapper {

    /** A geofence without an image of its own shows the geofences icon; a new one is drawn on the map. */
    fun toGeoFence(geoFence: GeoFenceDomainEntity, isEditable: Boolean = true): GeoFence2 = GeoFence2(
        id = geoFence.id,
        resourceId = geoFence.resourceId,
        name = geoFence.name,
        description = geoFence.description,
        type = geoFence.type,
        icon = geoFence.icon,
        iconResId = R.drawable.ic_nav_geofences,
        isEditable = isEditable,
        isVisible = true
    )
}
