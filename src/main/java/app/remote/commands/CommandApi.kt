/*
 * Declares command endpoints in two styles. Some methods return a BatchBuilder that queues one
 * call per item id for a later batch request. The others post a single request at once and return
 * an ApiResult.
 */
package app.remote.commands

import app.batch.BatchBuilder
import app.remote.http.ApiResult
import com.jalberix.bravaro.remote.commands.CommandTemplate

interface CommandApi {
    fun requestHardwareCommands(itemId: LongArray): BatchBuilder

    fun getCommandTemplates(endpoint: String, paramsJson: String, sid: String): ApiResult<List<CommandTemplate>>

    fun execCommands(itemId: LongArray, commandName: String, params: String): BatchBuilder

    /** Sends a command via unit/send_cmd. */
    fun sendCommand(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Unit>

    /** Same as sendCommand, but via unit/exec_cmd. */
    fun execCommand(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Unit>
}
