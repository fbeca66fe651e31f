/*
 * Converts track points between the Room entity and the app model. Position fields are flattened
 * into nullable columns on save and rebuilt into a PositionData on load only when both coordinates
 * are stored.
 */
package app.track2

import app.track.TrackPointData
import com.jalberix.bravaro.data.model.PositionData

fun Collection<TrackPointEntity>.toTrackPoints(): List<TrackPointData> {
    return map(TrackPointEntity::toTrackPoint)
}

/**
 * Sensors are never read, even though they are stored.
 */
fun TrackPointEntity.toTrackPoint(): TrackPointData {
    return TrackPointData(
        indexId = indexId,
        unitId = unitId,
        time = time,
        position = if (latitude != null && longitude != null) {
            // The !! calls throw if a row has coordinates but lacks altitude, speed, course or
            // satellite count.
            PositionData(
                latitude = latitude,
                longitude = longitude,
                altitude = altitude!!,
                speed = speed!!,
                course = course!!,
                satellitesCount = satellitesCount!!,
                time = time,
                flag = flag,
            )
        } else {
            // Null when either coordinate is missing, even if other position columns hold values.
            null
        },
        address = address,
        parameters = parameters,
    )
}

fun Collection<TrackPointData>.toTrackEntities(): List<TrackPointEntity> {
    return map(TrackPointData::toTrackEntity)
}

fun TrackPointData.toTrackEntity(): TrackPointEntity {
    return TrackPointEntity(
        indexId = indexId,
        unitId = unitId,
        latitude = position?.latitude,
        longitude = position?.longitude,
        altitude = position?.altitude,
        speed = position?.speed,
        course = position?.course,
        satellitesCount = position?.satellitesCount,
        time = time,
        flag = position?.flag,
        address = address,
        parameters = parameters,
        sensors = sensors,
    )
}
