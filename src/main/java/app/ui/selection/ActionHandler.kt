/*
 * Declares a single callback that receives each ViewEvent.
 */
package app.ui.selection

interface ActionHandler {
    fun handle(event: ViewEvent)
}
