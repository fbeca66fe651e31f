/*
 * Keeps the full list and the filtered list it shows, and reapplies the current query whenever new
 * items arrive, so a search stays in force across updates. The filter only carries the query text
 * through; the matching runs in publishResults on the UI thread.
 */
package common

import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import utils.EventBindable

/**
 * A list adapter over items that its holders bind (EventBindable); its filter keeps the items whose
 * text (toString, or the name of a model.UnitModel) holds the query, ignoring case. Each new list
 * shown reports its size through getItemCount(count).
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>(), Filterable {

    private var allItems: List<T> = emptyList()
    private var shownItems: List<T> = emptyList()
    private var query: String = ""

    /** Called with the number of items shown after the items or the filter change. */
    open fun getItemCount(count: Int) {}

    fun setItems(items: List<T>) {
        allItems = items
        // Filtering with the stored query keeps an active search applied to the new items.
        show(select(query))
    }

    fun updateItems(items: List<T>) = setItems(items)

    override fun getItemCount(): Int = shownItems.size

    /**
     * Holders that are not EventBindable are left unbound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        (holder as? EventBindable<T>)?.bind(shownItems[position], position)
    }

    private fun textOf(item: T): String = (item as? model.UnitModel)?.name ?: item.toString()

    /**
     * A blank query shows every item. Otherwise the query is trimmed first, so " ab " matches a
     * unit named Cab.
     */
    private fun select(query: String): List<T> =
        if (query.isBlank()) allItems else allItems.filter { textOf(it).contains(query.trim(), ignoreCase = true) }

    private fun show(items: List<T>) {
        shownItems = items
        // The whole list is redrawn, since the filtered list can change at any position.
        notifyDataSetChanged()
        getItemCount(items.size)
    }

    override fun getFilter(): Filter = object : Filter() {
        // Passes the constraint through unchanged. A null constraint becomes an empty query, which
        // shows all items.
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply { values = constraint?.toString().orEmpty() }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            query = results.values as String
            show(select(query))
        }
    }
}
