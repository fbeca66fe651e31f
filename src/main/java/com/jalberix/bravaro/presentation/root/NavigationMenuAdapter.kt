/*
 * Shows a horizontal bottom-navigation strip in a RecyclerView and keeps track of which tab is
 * selected. setData sizes every cell so that all tabs share the screen width, or so that 4.7 cells
 * fit when there are many tabs. select and the holder's click handler both update selectedItem (a
 * tab id) and selectedItemPosition (an adapter index). select also scrolls the
 * NavigationMenuLayoutManager so that a tab that is only partly visible slides fully into view.
 * Badges are held as a set of tab ids, and every holder reads that set while binding.
 */
package com.jalberix.bravaro.presentation.root

import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.model.NavigationMenuItemModel
import com.jalberix.bravaro.presentation.support.Bindable
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.setVisible
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bottom_navigation.*

internal class NavigationMenuAdapter(
    val recyclerView: RecyclerView,
    val onClickListener: OnBottomNavigationItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Time of the last accepted click, in elapsedRealtime milliseconds; onClick compares against
    // it to drop taps that come within DEBOUNCE_TIME.
    private var lastClickAtMs: Long = 0
    // Tab id of the selected item, not an index; -1 matches no tab until select or a click sets
    // it.
    private var selectedItem: Int = -1
    private var selectedItemPosition: Int = 0
    // Pixel width applied to every bound cell; setData computes it, so it stays 0 until setData is
    // called.
    private var itemWidth = 0

    var itemModels: List<NavigationMenuItemModel> = emptyList()

    // Ids of tabs that show a badge; the set ignores duplicate adds.
    private var badges = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NavigationBarViewHolder(parent._inflate(R.layout.item_bottom_navigation))
    }

    override fun getItemCount(): Int = itemModels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Bindable<*>) {
            val item = holder as Bindable<NavigationMenuItemModel>
            item.bind(itemModels[position], position)
            holder.itemView.isSelected = (selectedItem == itemModels[position].id)
            // Overrides the width from the inflated layout so that every cell uses the width
            // computed in setData.
            holder.itemView.layoutParams.width = itemWidth
        }
    }

    fun setData(dates: List<NavigationMenuItemModel>) {
        itemModels = dates

        // Total width the tabs would need at ITEM_MIN_WIDTH_DP each, converted to pixels.
        val minWidth = dates.size * ITEM_MIN_WIDTH_DP.dpToPx()

        val width = Resources.getSystem().displayMetrics.widthPixels

        // itemModels is already replaced here, so itemCount is the new size. For example, 6 tabs
        // at 80dp on a 1080px screen with density 3 need 1440px, which is more than 1080, so
        // partsCount is 4.7 and each cell is 1080/4.7 = 229px. With 5 or fewer tabs, the screen is
        // split evenly.
        val partsCount =
            if (itemCount > 5 && minWidth > width) {
                ITEM_IN_VIEW
            } else {
                itemModels.size.toDouble()
            }

        itemWidth = ((width - recyclerView.paddingStart - recyclerView.paddingEnd) / partsCount).toInt()

        // Fades half a cell at each edge, which covers the partly shown fraction of a cell.
        recyclerView.setFadingEdgeLength(itemWidth / 2)

        notifyDataSetChanged()
    }

    fun select(itemId: Int) {
        // If no tab matches, position stays 0; if several match, the last one wins.
        var position = 0
        itemModels.forEachIndexed { index, item ->
            if (item.id == itemId) {
                position = index
            }
        }
        selectedItem = itemId
        selectedItemPosition = position

        val layoutManager = recyclerView.layoutManager as? NavigationMenuLayoutManager

        val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: 255

        val firstCompletelyVisibleItemPosition = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val lastCompletelyVisibleItemPosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 255

        // Half of the partially visible part of an item, used to shift the scroll target
        val offset = (itemWidth * (5 - ITEM_IN_VIEW) / 2).toInt()
        // Branches, in order: a partly visible first tab is scrolled back one place; tab 1 scrolls
        // to the start; a partly visible last tab is scrolled forward one place; the
        // second-to-last tab scrolls to the end; anything else jumps directly to the tab.
        when {
            position > 1 &&
                position == firstVisibleItemPosition &&
                position != firstCompletelyVisibleItemPosition -> layoutManager?.smoothScrollToPositionWithOffset(recyclerView, position - 1, -offset)

            position == 1 -> layoutManager?.smoothScrollToPosition(recyclerView, RecyclerView.State(), 0)

            position < itemCount - 2 &&
                position == lastVisibleItemPosition &&
                position != lastCompletelyVisibleItemPosition -> layoutManager?.smoothScrollToPositionWithOffset(recyclerView, position + 1, offset)

            position == itemCount - 2 -> layoutManager?.smoothScrollToPosition(recyclerView, RecyclerView.State(), itemCount - 1)

            else -> layoutManager?.scrollToPosition(position)
        }

        // Rebinds all rows so that the isSelected state follows the new selectedItem.
        notifyDataSetChanged()
    }

    fun addBadge(tabId: Int) {
        // Only the affected tab changes, but a full rebind is requested so that bind can re-read
        // the badge set.
        badges.add(tabId)
        notifyDataSetChanged()
    }

    fun removeBadge(tabId: Int) {
        badges.remove(tabId)
        notifyDataSetChanged()
    }

    private fun findPosition(tabId: Int): Int {
        var position = -1
        itemModels.forEachIndexed { index, item ->
            if (item.id == tabId) {
                position = index
            }
        }
        return position
    }

    inner class NavigationBarViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView),
        Bindable<NavigationMenuItemModel>,
        View.OnClickListener,
        LayoutContainer {

        private lateinit var menuItem: NavigationMenuItemModel

        /**
         * A single listener per holder; menuItem is set in bind, which always runs before the view
         * can be clicked.
         */
        init {
            itemView.setOnClickListener(this)
        }

        override fun bind(obj: NavigationMenuItemModel, position: Int) {
            textView.text = obj.getName(containerView.context)
            imageView.setImageDrawable(obj.getIcon(containerView.context))
            val isWithBadge = this@NavigationMenuAdapter.badges.contains(obj.id)
            setVisible(isWithBadge, badgeImageView)
            menuItem = obj
        }

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickAtMs < DEBOUNCE_TIME) {
                return
            }

            // For tab id 7, when the model marks it as an external link, the listener is told
            // about the click but the selection and highlight stay the same.
            if (menuItem.id == 7 && NavigationMenuItemModel.isExternalLink) {
                onClickListener.onItemClick(selectedItemPosition, menuItem)
                return
            }

            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }

            // Redraws the previously selected row before the index changes, so that it loses its
            // selected state.
            this@NavigationMenuAdapter.notifyItemChanged(selectedItemPosition)
            selectedItem = menuItem.id

            selectedItemPosition = this.adapterPosition

            this@NavigationMenuAdapter.notifyItemChanged(selectedItemPosition)

            onClickListener.onItemClick(selectedItemPosition, menuItem)
            // The timestamp is taken only after a click that changed the selection and was
            // reported.
            lastClickAtMs = SystemClock.elapsedRealtime()
        }
    }

    companion object {
        private const val DEBOUNCE_TIME = 300L
        private const val ITEM_MIN_WIDTH_DP = 80F
        private const val ITEM_IN_VIEW = 4.7
    }
}
