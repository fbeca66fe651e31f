package app.unit.remote

import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.remote.model.Position

/**
 * A server position ("pos": t, y, x, z, s, c, sc) as the data layer keeps it. The server sends no
 * message flags with a position, so flag stays null.
 */
fun Position.toPositionData(): PositionData = PositionData(
    latitude = latitude,
    longitude = longitude,
    altitude = altitude,
    speed = speed,
    course = course,
    satellitesCount = satellites,
    time = time,
    flag = null,
)
