package model

import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import online.iotplatform.iotsolution.R

/** Turns the server's geofences into the geofences the screens show. */
object GeoFenceMapper {

    /** A geofence without an image of its own shows the geofences icon; it keeps the server's bounds. */
    fun toGeoFence(geoFence: GeoFenceDomainEntity, isEditable: Boolean = true, isVisible: Boolean = true): GeoFence2 = GeoFence2(
        id = geoFence.id,
        resourceId = geoFence.resourceId,
        name = geoFence.name,
        description = geoFence.description,
        type = geoFence.type,
        icon = geoFence.icon,
        iconResId = R.drawable.ic_nav_geofences,
        isEditable = isEditable,
        isVisible = isVisible,
        minX = geoFence.bounds?.minX,
        minY = geoFence.bounds?.minY,
        maxX = geoFence.bounds?.maxX,
        maxY = geoFence.bounds?.maxY,
        centerX = geoFence.bounds?.centerX,
        centerY = geoFence.bounds?.centerY
    )
}
