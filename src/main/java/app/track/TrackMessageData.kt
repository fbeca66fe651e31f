/*
 * One track message with time, type, and optional position and parameters.
 */
package app.track

import com.jalberix.bravaro.data.model.PositionData

data class TrackMessageData(
    val time: Long,
    val type: String,
    val position: PositionData?,
    val parameters: Map<String, String>?
)
