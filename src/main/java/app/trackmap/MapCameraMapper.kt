/*
 * Copies latitude, longitude, zoom and bearing between the mutable MapCameraState and the domain
 * MapCameraPositionDomain, in either direction.
 */
package app.trackmap

import com.jalberix.bravaro.domain.entities.MapCameraPositionDomain

// Convert to domain model
internal fun MapCameraState.toDomain(): MapCameraPositionDomain =
    MapCameraPositionDomain(
        latitude = latitude,
        longitude = longitude,
        zoom = zoom,
        bearing = bearing
    )

// Convert from domain model
internal fun MapCameraPositionDomain.fromDomain(): MapCameraState =
    MapCameraState().apply {
        // The qualified this reads the domain receiver. A plain name inside apply would assign the
        // new state's field to itself.
        latitude = this@fromDomain.latitude
        longitude = this@fromDomain.longitude
        zoom = this@fromDomain.zoom
        bearing = this@fromDomain.bearing
    }
