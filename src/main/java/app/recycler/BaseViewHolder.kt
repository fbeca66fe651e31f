/*
 * A view holder base whose whole row toggles between open and closed when tapped. It keeps the
 * open state itself, and every change goes through the updateExpandState hook. The notifyCallback
 * flag tells a subclass whether the change came from the user's tap (true) or from the adapter
 * (false).
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of an expandable parent (P; its children are C): a tap opens or closes it and tells
 * updateExpandState with notifyCallback = true; the adapter's own changes pass false.
 */
abstract class BaseViewHolder<P, C>(view: View) : RecyclerView.ViewHolder(view) {

    private var expanded = false

    init {
        // The listener is set on the whole item view, and it always passes true because only user
        // taps reach it.
        view.setOnClickListener { if (expanded) collapse(true) else expand(true) }
    }

    abstract fun bind(parent: P, position: Int)

    /** Draws the row open or closed; notifyCallback is true for the user's own taps. */
    open fun updateExpandState(expand: Boolean, notifyCallback: Boolean) {}

    fun getView(): View = itemView

    fun isExpanded(): Boolean = expanded

    fun expand(notifyCallback: Boolean) {
        // The field is set before the hook runs, so isExpanded already gives the new state inside
        // updateExpandState.
        expanded = true
        updateExpandState(true, notifyCallback)
    }

    fun collapse(notifyCallback: Boolean) {
        expanded = false
        updateExpandState(false, notifyCallback)
    }

    /** Sets the state without telling anyone (a bind). */
    fun refreshExpandState(expanded: Boolean) {
        // Unlike expand and collapse, this always passes false, so an adapter rebinding a recycled
        // row does not fire the tap callback.
        this.expanded = expanded
        updateExpandState(expanded, false)
    }
}
