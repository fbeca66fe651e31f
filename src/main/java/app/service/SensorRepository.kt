/*
 * Looks up sensors per unit, exports them in a chosen format, and reads sensor sets, events and
 * history, all using Command and CommandTemplate from the commands package.
 */
package app.service

import app.error.BackendException as ApiException
import commands.Command
import commands.CommandTemplate

interface SensorRepository {
    /**
     * The result maps Long keys to lists of strings.
     */
    fun getSensorsByUnit(sensorTypes: LongArray): Map<Long, List<String>>

    /**
     * Returns null when no Command is produced for the given unit and sensor id string.
     */
    fun findSensor(unitId: Long, sensorId: String): Command?

    @Throws(ApiException::class)
    fun exportSensors(unitIds: LongArray, format: String, dateFormat: String)

    fun getSensorSet(sensorTypeId: Long): Set<CommandTemplate>

    fun getSensorEvents(unitId: Long, sensorId: Long): List<Command>

    /**
     * The return type is Any, so callers must cast the result to whatever the implementation
     * produces.
     */
    fun getSensorHistory(sensorId: Long, start: Long, end: Long, limit: Int): Any

}
