/*
 * Maps TrackPointData to TrackPoint field by field; position goes through the imported toData and
 * stays null when absent.
 */
package app.track

import app.tracks.TrackPoint
import app.unit.repository.toData

fun TrackPointData.toData() = TrackPoint(
    indexId = indexId,
    unitId = unitId,
    time = time,
    position = position?.toData(),
    address = address,
    parameters = parameters,
    sensors = sensors
)

fun Collection<TrackPointData>.toDataList() = map {
    it.toData()
}
