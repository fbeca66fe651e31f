/*
 * Declares a singleton ViewEvent that carries no data.
 */
package app.ui.selection

object FilterSelectionAction : ViewEvent
