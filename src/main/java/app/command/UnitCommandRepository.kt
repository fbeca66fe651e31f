/*
 * Answers the SensorRepository calls from unit commands, reading the local command DAO afresh on
 * every call, and sends one command to the server. getSensorsByUnit treats its array as unit ids,
 * drops commands without a name and leaves out units that then have none. In the access filter, a
 * command needing 0x1000000 passes for level 0x1000201 and one needing 0x80000000 does not. A
 * command with no access bits always passes. commandApi and preferences are needed only by
 * getSensorHistory.
 */
package app.command

import app.remote.commands.CommandApi
import app.remote.commands.RemoteCommandApi
import app.remote.http.ResultUnwrapper
import app.service.SensorRepository
import app.service.UserPreferences
import com.google.gson.JsonObject
import com.jalberix.bravaro.local.command.CommandEntity
import commands.Command
import commands.CommandTemplate
import network.UrlHelper

/**
 * The commands each unit accepts, as the units load saved them (the server's unit "cmds":
 * name, type, link type, parameters and the access bits the user needs on the unit).
 */
class UnitCommandRepository(
    private val commandDao: CommandDao,
    private val commandApi: CommandApi? = null,
    private val preferences: UserPreferences? = null,
) : ResultUnwrapper(), SensorRepository {

    /** Unit id to the names of the unit's commands; a unit with no commands is absent. */
    override fun getSensorsByUnit(sensorTypes: LongArray): Map<Long, List<String>> =
        sensorTypes.associateWith { id -> commandDao.loadCommands(id).mapNotNull { it.name } }
            .filterValues { it.isNotEmpty() }

    /**
     * Gives the first stored command whose name equals sensorId, or null when the unit has none by
     * that name.
     */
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

    /**
     * Asks the unit (sensorId) for the recorded timeline of camera channel limit from start to end
     * (epoch seconds): its "_video_timeline" command through unit/exec_cmd, the period and channel as
     * the command's param. The timeline itself comes later with the unit's data in the event poll.
     */
    override fun getSensorHistory(sensorId: Long, start: Long, end: Long, limit: Int): Any {
        // With start 1000, end 2000 and limit 1, the param text is
        // {"time_from":1000,"time_to":2000,"cha_n":1}.
        val param = JsonObject().apply {
            addProperty("time_from", start)
            addProperty("time_to", end)
            addProperty("cha_n", limit)
        }
        val params = RemoteCommandApi.buildExecParams(sensorId, VIDEO_TIMELINE_COMMAND, param.toString())
        // requireNotNull throws IllegalArgumentException when the repository was built without
        // commandApi or preferences; a missing session id is sent as empty text.
        return unwrapOrThrow(requireNotNull(commandApi).execCommand(UrlHelper().baseUrl(), params.toString(), requireNotNull(preferences).getSessionId().orEmpty()))
    }

    private fun CommandEntity.toCommand() = Command(name, commandType, linkType, accessLevel, param)

    private companion object {
        const val VIDEO_TIMELINE_COMMAND = "_video_timeline"
    }
}
