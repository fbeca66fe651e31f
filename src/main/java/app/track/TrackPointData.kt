/*
 * A track point of one unit; only address is mutable, and sensors defaults to an empty map.
 */
package app.track

import com.jalberix.bravaro.data.model.PositionData

data class TrackPointData(
    val indexId: Long,
    val unitId: Long,
    val time: Long,
    val position: PositionData?,
    var address: String?,
    val parameters: Map<String, String>?,
    val sensors: Map<Long, Pair<String, String>>? = emptyMap(),
)
