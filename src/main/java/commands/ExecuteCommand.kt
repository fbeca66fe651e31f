/*
 * Sends one named command with its parameters to a set of units as a single batch, and reports
 * whether every call in it succeeded. Callers first store the inputs through execute(unitIds,
 * commandName, params), which returns this use case, and then run the suspending execute().
 */
package commands

import app.batch.BatchClient
import app.error.Error
import app.remote.commands.CommandApi
import app.service.UserPreferences
import network.UrlHelper
import util.result.Either
import util.result.UseCase

/**
 * Sends the command commandName with its filled-in params to every unit in unitIds, one
 * unit/exec_cmd call per unit in one batch. Fails with Error.Exception when the batch or any of
 * its calls is refused.
 */
class ExecuteCommand(
    private val commandApi: CommandApi,
    private val batchClient: BatchClient,
    private val userPreferences: UserPreferences,
    private val urlHelper: UrlHelper
) : UseCase<Unit>() {

    private var unitIds: LongArray = longArrayOf()
    private var commandName: String = ""
    private var params: String = ""

    fun execute(unitIds: LongArray, commandName: String, params: String) = apply {
        this.unitIds = unitIds
        this.commandName = commandName
        this.params = params
    }

    override suspend fun execute(): Either<Error, Unit> {
        // With no units there is nothing to send, so the server is never called.
        if (unitIds.isEmpty()) return Either.Left(Error.NoData)
        val batch = commandApi.execCommands(unitIds, commandName, params)
        val result = batchClient.sendBatch(urlHelper.baseUrl(), batch, userPreferences.getSessionId().orEmpty())
        // A batch with no value fails as a whole. Otherwise each per-unit result is checked, and
        // one error among them fails the whole run, even when other units took the command.
        val results = result.value ?: return Either.Left(Error.Exception)
        if (results.collectResults().any { it.error != null }) return Either.Left(Error.Exception)
        return Either.Right(Unit)
    }
}
