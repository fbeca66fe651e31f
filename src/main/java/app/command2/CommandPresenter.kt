package app.command2

import am.BasePresenter

/**
 * Presenter contract for the command form; each send ends in exactly one of onSuccess or onError
 * on the view.
 */
interface CommandPresenter : BasePresenter<CommandView> {
    /**
     * Loads the [commandName] command for the [unitId] and passes it to [CommandView.showCommand].
     */
    fun loadCommand(unitId: LongArray, commandName: String)

    /**
     * Performs sending a command with [parameters][commandParams], [name][commandName], for units
     * with id [unitId]. After sending, [CommandView.onSuccess] or [CommandView.onError]
     * will be called
     */
    fun sendCommand(unitId: LongArray, commandName: String, commandParams: String)
}
