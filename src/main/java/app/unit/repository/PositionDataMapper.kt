package app.unit.repository

import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.domain.entities.Position

/**
 * The domain position of a stored position; every field is carried over unchanged.
 */
fun PositionData.toData(): Position = Position(
    latitude = latitude,
    longitude = longitude,
    altitude = altitude,
    speed = speed,
    course = course,
    satellitesCount = satellitesCount,
    time = time,
    flag = flag,
)
