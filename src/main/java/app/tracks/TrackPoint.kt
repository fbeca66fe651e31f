/*
 * Holds one recorded point of a unit's track, with its time, optional position, address,
 * parameters and sensors, and gives it value equality over all seven fields.
 */
package app.tracks

import com.jalberix.bravaro.domain.entities.Position

class TrackPoint(
    val indexId: Long,
    val unitId: Long,
    val time: Long,
    val position: Position?,
    var address: String?,
    val parameters: Map<String, String>?,
    val sensors: Map<Long, Pair<String, String>>?
) {
    /**
     * Fields are compared one by one, and nullable ones with ==, so two nulls match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackPoint) return false

        if (indexId != other.indexId) return false
        if (unitId != other.unitId) return false
        if (time != other.time) return false
        if (position != other.position) return false
        if (address != other.address) return false
        if (parameters != other.parameters) return false
        if (sensors != other.sensors) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in the same order that equals compares them, counting
     * null as 0, so equal points hash equally.
     */
    override fun hashCode(): Int {
        var result = indexId.hashCode()
        result = 31 * result + unitId.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (sensors?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrackPoint(indexId=$indexId, unitId=$unitId, time=$time, position=$position, " +
                "address=$address, parameters=$parameters, sensors=$sensors)"
    }

}
