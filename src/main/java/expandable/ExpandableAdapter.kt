/*
 * Flattens a list of parents into display rows and lets a tap on a parent expand or collapse it.
 * submitList stores the parents and toggle flips a parent's id in expandedIds; both rebuild the
 * rows with buildRows and then notify a full change. onBindViewHolder gives every parent holder
 * its expanded state and a callback into toggle, so the click set up in ExpandableViewHolder comes
 * back here. Subclasses supply the children, the parent ids and the two holder kinds, and decide
 * what a swipe does through removeItemAt.
 */
package expandable

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewHolder
import common.ItemSwipeListener

/** A row of an expandable list: a parent (group) row, or one child of an expanded parent. */
class ExpandableItem<P, C>(private val parent: P, private val child: C? = null) {
    /**
     * A row is a parent row exactly when it carries no child, so only non-null children form child
     * rows.
     */
    fun isParent(): Boolean = child == null
    fun parentItem(): P = parent
    fun childItem(): C? = child
}

/**
 * A list of parents, each followed by its children while it is expanded; a tap on a parent row
 * expands or collapses it. Which parents are expanded is kept by parent id, so it survives new
 * lists. Parent rows have view type [TYPE_PARENT], children [TYPE_CHILD].
 */
abstract class ExpandableAdapter<P, C> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemSwipeListener {

    private var parents: List<P> = emptyList()
    /**
     * Derived from parents and expandedIds; rebuilt whenever either changes and read by every
     * position-based method.
     */
    private var items: List<ExpandableItem<P, C>> = emptyList()
    /**
     * Ids, not parent objects, so the expanded state still matches after submitList brings new
     * instances of the same parents.
     */
    private val expandedIds = mutableSetOf<Long>()

    /** The rows as shown: parents and the children of the expanded ones. */
    fun getItems(): List<ExpandableItem<P, C>> = items

    protected abstract fun childrenOf(parent: P): List<C>

    protected abstract fun parentIdOf(parent: P): Long

    abstract fun createGroupHolder(parentViewGroup: ViewGroup, viewType: Int): ExpandableViewHolder<P, C>

    abstract fun createComposeHolder(childViewGroup: ViewGroup, viewType: Int): BaseViewHolder<C>

    /** Shows a new list of parents; animate is taken as a hint only, the rows are rebound. */
    @SuppressLint("NotifyDataSetChanged")
    open fun submitList(items: List<P>, animate: Boolean = true) {
        parents = items
        this.items = buildRows()
        notifyDataSetChanged()
    }

    /** Removes the row at position (a swipe); the subclass decides what that means. */
    open fun removeItemAt(position: Int) {}

    override fun onItemSwiped(position: Int) = removeItemAt(position)

    fun isExpanded(parent: P): Boolean = parentIdOf(parent) in expandedIds

    @SuppressLint("NotifyDataSetChanged")
    fun toggle(parent: P) {
        val id = parentIdOf(parent)
        // remove returns false when the id was absent, so one call collapses an expanded parent
        // and otherwise expands it.
        if (!expandedIds.remove(id)) expandedIds.add(id)
        items = buildRows()
        notifyDataSetChanged()
    }

    private fun buildRows(): List<ExpandableItem<P, C>> = buildList {
        for (parent in parents) {
            add(ExpandableItem(parent))
            // Each child row also carries its parent. Example: parents A (expanded, children c1
            // and c2) and B (collapsed) give the rows A, A/c1, A/c2, B.
            if (isExpanded(parent)) childrenOf(parent).forEach { add(ExpandableItem(parent, it)) }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position].isParent()) TYPE_PARENT else TYPE_CHILD

    /**
     * Any view type other than TYPE_PARENT gets a child holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_PARENT) createGroupHolder(viewGroup, viewType) else createComposeHolder(viewGroup, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is ExpandableViewHolder<*, *> -> {
                // Unchecked cast: holders made by createGroupHolder are taken to have this
                // adapter's own P and C.
                val parentHolder = holder as ExpandableViewHolder<P, C>
                val parent = item.parentItem()
                // Set before bind so bind can draw the current state; the callback captures this
                // row's parent, so a recycled holder toggles the parent it now shows.
                parentHolder.isExpanded = isExpanded(parent)
                parentHolder.onToggle = { toggle(parent) }
                parentHolder.bind(parent, position)
            }
            is BaseViewHolder<*> -> item.childItem()?.let { (holder as BaseViewHolder<C>).bind(it, position) }
        }
    }

    companion object {
        const val TYPE_CHILD = 1
        const val TYPE_PARENT = 2
    }
}
