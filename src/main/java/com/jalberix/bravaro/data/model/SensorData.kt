/*
 * Holds one sensor of a unit; only unitId and sensorId are required, and createEmpty builds an
 * instance with every other property null.
 */
package com.jalberix.bravaro.data.model

data class SensorData(
    var unitId: Long,
    var sensorId: Long,
    var name: String?,
    var type: String?,
    var description: String?,
    var metrics: String?,
    var sensorFlags: Int?,
    var parameter: String?,
    var configuration: String?,
    var value: String?,
    var creationTime: Long?
) {
    companion object {
        fun createEmpty(unitId: Long, sensorId: Long): SensorData {
            return SensorData(unitId, sensorId, null, null, null, null, null, null, null, null, null)
        }
    }
}
