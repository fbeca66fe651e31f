/*
 * Shows video file entries in a RecyclerView, with an optional text filter on each entry's type
 * and, in delete mode, a checkbox on every row for selection. The full list lives in items and the
 * displayed rows in shownItems. update replaces items and either shows it directly or re-runs the
 * stored query, whose results arrive later in publishResults. Selection state is stored on the
 * VideoFilesItem objects themselves, and each checkbox change reports the number of selected
 * entries in the whole list through onItemsSelected.
 */
package com.jalberix.bravaro.presentation.video.pelveto.files

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.model.VideoFilesItem
import com.jalberix.bravaro.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.bravaro.presentation.support.OnItemClickListener
import com.jalberix.bravaro.presentation.support._inflate

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoItemsAdapter(
    private val recyclerView: RecyclerView,
    private val onItemClickListener: OnItemClickListener<VideoFilesItem>,
    private val onItemsSelected: ((selectedItemsCount: Int) -> Unit)? = null,
) : RecyclerView.Adapter<VideoItemsAdapter.ViewHolder>(), Filterable {

    /**
     * Full unfiltered list; shownItems is a filtered copy of it, or this same list when no query
     * is active.
     */
    var items: List<VideoFilesItem> = emptyList()
    var shownItems: List<VideoFilesItem> = items
    /**
     * Read when a row is bound, so a change only shows on rows bound afterwards.
     */
    var isDeleteMode: Boolean = false

    /**
     * Last query given to the filter, kept so update can apply it again to new data.
     */
    private var filteringChars: CharSequence? = null
    /**
     * Set when performFiltering gets a query that differs from the previous one, and cleared in
     * publishResults after the list scrolls back to the top.
     */
    private var isFilterChanged: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent._inflate(R.layout.item_video_file), onItemClickListener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(item = shownItems[position])
    }

    override fun getItemCount() = shownItems.size

    override fun getFilter() = filter

    fun update(items: List<VideoFilesItem>) {
        this.items = items

        // With an active query the new data goes through the filter, so shownItems and the redraw
        // change only once publishResults runs; with no query the items are shown at once.
        if (!filteringChars.isNullOrEmpty()) {
            filter.filter(filteringChars)
        } else {
            this.shownItems = items
            notifyDataSetChanged()
        }
    }

    private val filter = object : Filter() {

        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // Compared before filteringChars is overwritten, so re-filtering the same query after
            // update keeps the scroll position.
            val isNewFiltersSet = filteringChars != charSequence
            if (isNewFiltersSet) {
                isFilterChanged = true
            }

            filteringChars = charSequence

            val filterResults = FilterResults()
            // A null or empty query returns the whole items list.
            if (charSequence.isNullOrEmpty()) {
                filterResults.values = items
                filterResults.count = items.size
            } else {
                val list = arrayListOf<VideoFilesItem>()
                items.forEach { item ->
                    val type = item.type.lowercase()
                    val query = charSequence.toString().lowercase()
                    if (type.contains(query)) {
                        list.add(item)
                    }
                }
                filterResults.values = list
                filterResults.count = list.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // values is always a List here, because performFiltering stores either items or an
            // ArrayList.
            @Suppress("UNCHECKED_CAST") shownItems = filterResults.values as List<VideoFilesItem>
            notifyDataSetChanged()

            if (isFilterChanged) {
                isFilterChanged = false
                recyclerView.scrollToPosition(0)
            }
        }
    }

    inner class ViewHolder(
        private val view: View,
        private val onItemClickListener: OnItemClickListener<VideoFilesItem>,
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Sets every view and listener again on each bind, because holders are reused for
         * different items.
         */
        fun bind(item: VideoFilesItem) {
            view.findViewById<CheckBox>(R.id.selectVideoFile).also { cb ->
                cb.setOnCheckedChangeListener(null)
                // The old listener was removed just above, so setting the state of a reused
                // checkbox neither writes into this item nor reports a count.
                cb.isChecked = item.isSelected
                cb.isVisible = isDeleteMode
                cb.setOnCheckedChangeListener { _, isChecked ->
                    item.isSelected = isChecked
                    // Counts over items, so selected entries hidden by the filter are still
                    // counted.
                    onItemsSelected?.invoke(items.count { it.isSelected })
                }
            }

            view.setOnClickListener {
                onItemClickListener.onItemClick(item, it, 0)
                // Setting the checkbox below fires its change listener, which stores the value
                // again and reports the new count.
                if (isDeleteMode) {
                    item.isSelected = !item.isSelected
                    it.findViewById<CheckBox>(R.id.selectVideoFile).isChecked = item.isSelected
                }
            }

            // Entries without a name show a fixed string resource.
            view.findViewById<TextView>(R.id.videoFileName).text = (item.name ?: view.context.getString(R.string.saved_manually))

            view.findViewById<TextView>(R.id.videoFileDataAndTime).also { tw ->
                val sdf = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault()).apply {
                    // Uses the item's own time zone when it has one, otherwise the device default.
                    item.timeZone?.let { timeZone = it }
                }
                // eventTime is taken as seconds and scaled to milliseconds: 1_700 becomes
                // Date(1_700_000).
                tw.text = sdf.format(Date(item.eventTime * 1_000))
            }

            // The tag is hidden for blank, "unknown" or "none" types; a visible tag whose type
            // matches no NotificationType shows empty text.
            view.findViewById<TextView>(R.id.videoFileTag).also { tw ->
                tw.isVisible = item.type.isNotBlank() && item.type != "unknown" && item.type != "none"
                val notificationName =
                    NotificationType.values().find { it.type == item.type }?.let {
                        view.context.getNameForNotificationType(it)
                    } ?: ""
                tw.text = notificationName
            }
        }
    }
}
