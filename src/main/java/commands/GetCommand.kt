/*
 * Looks up one command's input form for a unit's device type and turns the server's template into
 * the app's CommandTemplate. The inputs are stored by execute(unitIds, commandName) before the
 * suspending execute() runs. Only the first unit id is used, so with several units the form comes
 * from the first unit's device type.
 */
package commands

import app.error.Error
import app.remote.commands.CommandApi
import app.remote.commands.RemoteCommandApi
import app.service.UserPreferences
import com.jalberix.bravaro.remote.commands.CommandTemplate as RemoteCommandTemplate
import network.UrlHelper
import util.result.Either
import util.result.UseCase

/**
 * Loads the command named commandName with the template of its input fields, from the command
 * templates of the first unit's device type (core/get_hw_cmds). Fails with Error.Empty when the
 * device type has no command of that name, or with Error.Exception when the server refuses.
 */
class GetCommand(
    private val commandApi: CommandApi,
    private val userPreferences: UserPreferences,
    private val urlHelper: UrlHelper
) : UseCase<Command2>() {

    private var unitIds: LongArray = longArrayOf()
    private var commandName: String = ""

    fun execute(unitIds: LongArray, commandName: String) = apply {
        this.unitIds = unitIds
        this.commandName = commandName
    }

    override suspend fun execute(): Either<Error, Command2> {
        // With no unit id there is nothing to ask about, so the result is Error.NoData.
        val unitId = unitIds.firstOrNull() ?: return Either.Left(Error.NoData)
        val params = RemoteCommandApi.buildUnitParams(unitId).toString()
        val result = commandApi.getCommandTemplates(urlHelper.baseUrl(), params, userPreferences.getSessionId().orEmpty())
        val templates = result.value ?: return Either.Left(Error.Exception)
        // The name must match exactly. When several templates share a name, the first one wins.
        val template = templates.find { it.name == commandName } ?: return Either.Left(Error.Empty)
        return Either.Right(Command2(commandName, template.toCommandTemplate()))
    }

    /**
     * The template's name becomes the CommandTemplate type. Each remote prop becomes a
     * CommandField in the same order, with require copied into required.
     */
    private fun RemoteCommandTemplate.toCommandTemplate() = CommandTemplate(name, hwFormat).also { template ->
        props.mapTo(template.fields) {
            CommandField(
                label = it.label,
                type = it.type,
                title = it.title,
                defaultValue = it.defaultValue,
                validate = it.validate,
                min = it.min,
                max = it.max,
                maxLength = it.maxLength,
                required = it.require,
                value = it.value,
                id = it.id
            )
        }
    }
}
