package app.command2

import am.MvpView
import commands.Command2

/**
 * View for a single command form, fed by CommandPresenter.
 */
interface CommandView : MvpView {

    /**
     * Called when command sent success
     */
    fun onSuccess()

    /**
     * Called when command sent error
     */
    fun onError()

    /**
     * Fill form and show it
     */
    fun showCommand(command: Command2)
}
