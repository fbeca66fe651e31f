/*
 * Gives a parent row a click handler that runs the toggle callback ExpandableAdapter assigns,
 * along with the expanded flag and a hook for drawing it.
 */
package expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The row of a parent in an [ExpandableAdapter]; a tap on the row expands or collapses it. */
abstract class ExpandableViewHolder<P, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Whether the bound parent's children are shown; set by the adapter before bind. */
    var isExpanded: Boolean = false

    /** The row's view. */
    val containerView: View get() = itemView

    internal var onToggle: (() -> Unit)? = null

    init {
        // Set up once when the holder is created; a tap does nothing until the adapter assigns
        // onToggle.
        itemView.setOnClickListener { onToggle?.invoke() }
    }

    abstract fun bind(parent: P, position: Int)

    /** Draws the row expanded or collapsed. */
    open fun setExpanded(isExpanded: Boolean, animate: Boolean = false) {}
}
