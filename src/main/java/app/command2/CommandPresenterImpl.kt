/*
 * Loads a command for the view and sends commands through the injected use cases, reporting
 * results back to the attached view. The loaded command is cached in `lastCommand` so that sending
 * can tag an analytics event with its name.
 */
package app.command2

import am.MvpPresenter
import app.interactor.AnalyticsPostEvent
import app.log.debug
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import commands.Command2
import commands.ExecuteCommand
import commands.GetCommand

class CommandPresenterImpl(
    private val getCommand: GetCommand,
    private val executeCommand: ExecuteCommand,
    private val analyticsPostEvent: AnalyticsPostEvent
) : MvpPresenter<CommandView>(), CommandPresenter {

    private var lastCommand: Command2? = null

    override fun loadCommand(unitId: LongArray, commandName: String) {
        getCommand.execute(unitId, commandName)
            .subscribe { result ->
                result.fold({
                    // A load failure is only logged; the view is not told, so its form stays
                    // empty.
                    debug("handle error")
                }, { command ->
                    lastCommand = command
                    performAction { it.showCommand(command) }
                })
            }
    }

    override fun sendCommand(unitId: LongArray, commandName: String, commandParams: String) {
        executeCommand.execute(unitId, commandName, commandParams)
            .subscribe { result ->
                result.fold({
                    performAction { it.onError() }
                }, {
                    performAction { it.onSuccess() }
                })
            }
        // The analytics event is posted right after subscribing, without waiting for the send
        // result, and is skipped if no command has been loaded.
        lastCommand?.let { command ->
            analyticsPostEvent.setEvent(AnalyticsEvent("command_type", "type", command.name)).subscribe {}
        }
    }
}
