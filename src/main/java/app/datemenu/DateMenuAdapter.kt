/*
 * Feeds a horizontal RecyclerView of menu items. setDates stores the list and sizes every cell
 * from the screen width. onBindViewHolder applies that width plus the selected and badge state,
 * and DateViewHolder turns taps into selection changes reported through DateMenuClickListener.
 * selectItem changes the selection from code and scrolls so that the neighbours of an edge item
 * stay in view. The adapter and its inner holder both read and write the selected id, the selected
 * position, the badge id set and the last click time.
 */
package app.datemenu

import android.content.res.Resources
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.presentation.root.NavigationMenuLayoutManager
import navigation.NavigationItem as MenuItem
import utils.EventBindable
import utils.dpToPx
import utils.setVisible
import com.jalberix.bravaro.databinding.ItemBottomNavigationBinding as ItemDateMenuBinding

class DateMenuAdapter(
    private val recyclerView: RecyclerView,
    val onClickListener: DateMenuClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dates = listOf<MenuItem>()

    /**
     * Ids whose cells show the badge image; because it is a set, adding the same id twice has no
     * further effect.
     */
    private var checkedIds: MutableSet<Int> = mutableSetOf()

    private var selectedPosition = 0
    private var lastClickTime = 0L
    private var selectedItemId = -1
    private var itemWidth: Int = 0

    /**
     * Both badge mutators rebind every row, because the badge is applied only during bind.
     */
    fun addChecked(id: Int) {
        checkedIds.add(id)
        notifyDataSetChanged()
    }

    fun removeChecked(id: Int) {
        checkedIds.remove(id)
        notifyDataSetChanged()
    }

    fun selectItem(itemId: Int) {
        // If several items share the id, the last index wins. If none match, position stays 0
        // while selectedItemId still takes the unknown id, so no cell is marked selected.
        var position = 0
        dates.forEachIndexed { index, item ->
            if (item.id == itemId) position = index
        }

        selectedItemId = itemId
        selectedPosition = position

        // Without a NavigationMenuLayoutManager every lookup falls back to its default and each
        // scroll call is skipped by the safe call, so only the rebind happens.
        val layoutManager = recyclerView.layoutManager as? NavigationMenuLayoutManager
        val firstPos = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val lastPos = layoutManager?.findLastVisibleItemPosition() ?: 0xFF

        val firstCompletelyPos = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val lastCompletelyPos = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0xFF

        // With itemWidth 200 this is 200 * 0.2999999999999998 / 2, about 29.99, which truncates to
        // 29 px of neighbour left in view.
        val partVisibleDx = itemWidth * 0.2999999999999998 / 2

        // Order matters. An item cut off at the left edge scrolls the previous item partly into
        // view. The second item scrolls to the very start. An item cut off at the right edge pulls
        // the next item partly in. The next-to-last item scrolls to the very end. All others,
        // including the first and last items, just scroll into view.
        when {
            position > 1 && position == firstPos && position != firstCompletelyPos ->
                layoutManager?.scrollToPositionWithOffset(recyclerView, position - 1, -partVisibleDx.toInt())
            position == 1 ->
                layoutManager?.smoothScrollToPosition(recyclerView, RecyclerView.State(), 0)
            position < itemCount - 2 && position == lastPos && position != lastCompletelyPos ->
                layoutManager?.scrollToPositionWithOffset(recyclerView, position + 1, partVisibleDx.toInt())
            position == itemCount - 2 ->
                layoutManager?.smoothScrollToPosition(recyclerView, RecyclerView.State(), itemCount - 1)
            else ->
                layoutManager?.scrollToPosition(position)
        }

        notifyDataSetChanged()
    }

    fun setDates(dates: List<MenuItem>) {
        this.dates = dates
        // Assumes 80 dp per cell and compares the total against the system display width, not the
        // RecyclerView's measured width.
        val totalSize = this.dates.size * 80f.dpToPx()
        val recyclerViewWidth = Resources.getSystem().displayMetrics.widthPixels

        // itemCount already reflects the new list. For example, 8 cells of 240 px total 1920 px on
        // a 1080 px screen, so 4.7 cells share the width; 5 or fewer items always split it evenly.
        val visibleCount = if (itemCount > 5 && totalSize > recyclerViewWidth) {
            VISIBLE_ITEM_COUNT
        } else {
            this.dates.size.toDouble()
        }

        val containerWidth = recyclerViewWidth - recyclerView.paddingStart - recyclerView.paddingEnd
        // With no padding, 1080 / 4.7 gives 229 px per cell, so four cells fit fully and a fifth
        // shows in part.
        itemWidth = (containerWidth / visibleCount).toInt()
        recyclerView.setFadingEdgeLength(itemWidth / 2)

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dates.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EventBindable<*> -> {
                (holder as EventBindable<MenuItem>).bind(dates[position], position)
                // Selection is matched by id, not position.
                holder.itemView.isSelected = selectedItemId == dates[position].id
                // The width is set on every bind so that recycled views pick up the width last
                // computed by setDates.
                holder.itemView.layoutParams.width = itemWidth
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemDateMenuBinding.inflate(inflater, parent, false)
        return DateViewHolder(binding)
    }

    /**
     * Inner, so taps can read and update the adapter's selection, badge set and click time.
     */
    inner class DateViewHolder(
        private val itemBinding: ItemDateMenuBinding
    ) : RecyclerView.ViewHolder(itemBinding.root), EventBindable<MenuItem>, View.OnClickListener {

        private lateinit var menuItem: MenuItem

        init {
            itemView.setOnClickListener(this)
        }

        val layoutView: View
            get() = itemBinding.root

        override fun bind(obj: MenuItem, position: Int) {
            with(itemBinding) {
                textView.text = obj.title(layoutView.context)
                imageView.setImageDrawable(obj.icon(layoutView.context))

                val isChecked = checkedIds.contains(obj.id)
                setVisible(isChecked, itemBinding.badgeImageView)
            }
            // onClick reads this field, so the holder must have been bound before it is tapped.
            menuItem = obj
        }

        override fun onClick(v: View) {
            // Taps within 300 ms of the last selecting tap are dropped. Only the selecting branch
            // records the time, so the report-only branch never starts a new window.
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_SKIP_INTERVAL) {
                return
            }

            // This item only reports the click and keeps the current selection
            if (menuItem.id == 7 && MenuItem.isAvailable()) {
                // Passes the current selection's position, not this cell's.
                onClickListener.onItemClick(selectedPosition, menuItem)
            } else if (layoutPosition != RecyclerView.NO_POSITION) {
                // The old cell is refreshed before the position changes so that its selected look
                // clears; then the new cell is refreshed to show it.
                notifyItemChanged(selectedPosition)
                selectedItemId = menuItem.id
                selectedPosition = layoutPosition
                notifyItemChanged(selectedPosition)
                onClickListener.onItemClick(selectedPosition, menuItem)
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }
    }

    private companion object {
        private const val MIN_SKIP_INTERVAL = 300L

        /**
         * Fractional, so an overflowing list always shows a partly visible cell at the edge.
         */
        private const val VISIBLE_ITEM_COUNT = 4.7
    }
}
