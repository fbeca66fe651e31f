package app.ui.selection

/** An event of a list screen's selection (select all, clear, delete ...), sent to its [ActionHandler]. */
interface ViewEvent
