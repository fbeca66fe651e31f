package app.command

import app.service.SensorRepository
import com.jalberix.bravaro.local.command.CommandEntity
import commands.Command
import commands.CommandTemplate

/**
 * The commands each unit accepts, as the units load saved them (the server's unit "cmds":
 * name, type, link type, parameters and the access bits the user needs on the unit).
 */
class UnitCommandRepository(private val commandDao: CommandDao) : SensorRepository {

    /** Unit id to the names of the unit's commands; a unit with no commands is absent. */
    override fun getSensorsByUnit(sensorTypes: LongArray): Map<Long, List<String>> =
        sensorTypes.associateWith { id -> commandDao.loadCommands(id).mapNotNull { it.name } }
            .filterValues { it.isNotEmpty() }

    override fun findSensor(unitId: Long, sensorId: String): Command? =
        commandDao.loadCommands(unitId).firstOrNull { it.name == sensorId }?.toCommand()

    override fun exportSensors(unitIds: LongArray, format: String, dateFormat: String) =
        throw UnsupportedOperationException("no caller exports commands")

    override fun getSensorSet(sensorTypeId: Long): Set<CommandTemplate> =
        throw UnsupportedOperationException("command templates come from the server (commands.GetCommand)")

    /**
     * The unit's commands the user may run: those whose access bits are all in the user's access
     * level on the unit (sensorId).
     */
    override fun getSensorEvents(unitId: Long, sensorId: Long): List<Command> =
        commandDao.loadCommands(unitId)
            .filter { (sensorId and (it.accessLevel ?: 0L)) == (it.accessLevel ?: 0L) }
            .map { it.toCommand() }

    override fun getSensorHistory(sensorId: Long, start: Long, end: Long, limit: Int): Any =
        throw UnsupportedOperationException("the video command is not in the build")

    private fun CommandEntity.toCommand() = Command(name, commandType, linkType, accessLevel, param)
}
