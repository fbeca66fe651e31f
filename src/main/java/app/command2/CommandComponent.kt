package app.command2

import em.ViewState

/**
 * The command form's view state. The form is built again from the template on every new view,
 * so there is nothing to put back.
 */
class CommandComponent : ViewState<CommandView>
