/*
 * Feeds a RecyclerView with video files, showing a filtered subset and letting rows be checked
 * while in selection mode. setItems stores the full list in allItems. Rows are bound from
 * visibleItems, which holds either that full list or the result of itemFilter, a prefix match on
 * notification type. The last filter text is remembered so that new items are filtered again, and
 * a changed text scrolls the list to the top once the results are published. Selection is kept on
 * each VideoFile's isSelected, and the count goes out through onSelectionCount.
 */
package app.videofiles

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import model.VideoFile
import app.notifications2.getNotificationName
import common.ItemClickListener
import com.jalberix.bravaro.domain.entities.NotificationType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import online.iotplatform.iotsolution.R
import ui.binding.VideoFileBinding

class VideoFilesAdapter(
    private val recycler: androidx.recyclerview.widget.RecyclerView,
    private val onItemClick: ItemClickListener<VideoFile>,
    private val onSelectionCount: ((Int) -> Unit)? = null
) : androidx.recyclerview.widget.RecyclerView.Adapter<VideoFilesAdapter.VideoFileHolder>(), Filterable {

    var allItems: List<VideoFile> = listOf()
        private set
    var visibleItems: List<VideoFile> = listOf()
    private var filterText: CharSequence? = null
    private var scrollPending: Boolean = false

    /**
     * Read in bind, so a change shows only on rows bound afterwards.
     */
    var selectionMode: Boolean = false

    private val itemFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Only a changed text schedules the scroll, so filtering again with the same text from
            // setItems keeps the scroll position.
            val isSame = filterText == constraint
            if (!isSame) {
                scrollPending = true
            }
            filterText = constraint
            val result = FilterResults()
            if (constraint.isNullOrEmpty()) {
                result.values = allItems
                result.count = allItems.size
            } else {
                val filtered = mutableListOf<VideoFile>()
                for (item in allItems) {
                    // The match is a case-insensitive prefix match: the text Mo keeps a file whose
                    // type is motion.
                    val name = item.notificationType.lowercase(Locale.ROOT)
                    val needle = constraint.toString().lowercase(Locale.ROOT)
                    if (name.startsWith(needle)) {
                        filtered.add(item)
                    }
                }
                result.values = filtered
                result.count = filtered.size
            }
            return result
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            @Suppress("UNCHECKED_CAST")
            visibleItems = results.values as List<VideoFile>
            notifyDataSetChanged()
            // publishResults runs on the main thread after the background filtering, so the scroll
            // happens once the new rows are in place.
            if (scrollPending) {
                scrollPending = false
                recycler.scrollToPosition(0)
            }
        }
    }

    inner class VideoFileHolder(itemBinding: VideoFileBinding, onItemClickListener: ItemClickListener<VideoFile>) : RecyclerView.ViewHolder(itemBinding.root) {

        private val binding = itemBinding
        private val onItemClick = onItemClickListener

        fun bind(item: VideoFile) {
            // Cleared first because the holder is recycled; otherwise setting isChecked would fire
            // the previous item's listener and change that item's selection.
            binding.checkBox.setOnCheckedChangeListener(null)
            binding.checkBox.isChecked = item.isSelected
            binding.checkBox.isVisible = selectionMode
            binding.root.setOnClickListener {
                // The click is always reported with 0 as the third argument. In selection mode it
                // then toggles the item, and setting the checkbox fires the listener below, which
                // reports the new count.
                onItemClick.onItemClick(item, it, 0)
                if (!selectionMode) return@setOnClickListener
                item.isSelected = !item.isSelected
                binding.checkBox.isChecked = item.isSelected
            }
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                item.isSelected = isChecked
                // Counts over allItems, so selected files hidden by the filter are included.
                onSelectionCount?.invoke(allItems.count { it.isSelected })
            }
            binding.nameView.text = item.eventName ?: binding.root.context.getString(R.string.saved_manually)
            val dateFormat = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault())
            item.timeZone?.let { dateFormat.timeZone = it }
            // utcTime is in seconds and is scaled to milliseconds; a null timeZone keeps the
            // formatter's default zone.
            binding.dateView.text = dateFormat.format(Date(item.utcTime * 1000))

            binding.typeView.isVisible =
                !(item.notificationType.isBlank()
                        || item.notificationType == "unknown"
                        || item.notificationType == "none")
            // A type with no matching NotificationType shows empty text.
            binding.typeView.text = NotificationType.values().find { it.type == item.notificationType }?.let { type ->
                getNotificationName(binding.root.context, type)
            } ?: ""
        }
    }

    override fun onBindViewHolder(holder: VideoFileHolder, position: Int) {
        holder.bind(visibleItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoFileHolder {
        val binding = VideoFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoFileHolder(binding, onItemClick)
    }

    fun setItems(newItems: List<VideoFile>) {
        allItems = newItems
        // With a filter active, the visible list is updated asynchronously through itemFilter, and
        // the list does not scroll because the text is unchanged.
        if (filterText.isNullOrEmpty()) {
            visibleItems = newItems
            notifyDataSetChanged()
        } else {
            itemFilter.filter(filterText)
        }
    }

    override fun getItemCount(): Int = visibleItems.size

    override fun getFilter(): Filter = itemFilter
}
