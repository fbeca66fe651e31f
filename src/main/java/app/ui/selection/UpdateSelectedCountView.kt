/*
 * A ViewEvent that carries a count; two instances are equal when their counts match.
 */
package app.ui.selection

data class UpdateSelectedCountView(val count: Int) : ViewEvent
