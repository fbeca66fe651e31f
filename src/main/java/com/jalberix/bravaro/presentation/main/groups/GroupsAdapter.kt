/*
 * Backs the groups screen as an expandable list of group headers with their unit rows, searchable
 * by group name and removable by swipe. items holds the latest full data and filteredItems holds
 * what is shown. filteringChars remembers the last query, so setData applies it again to fresh
 * data instead of showing every group. Filter results flow through publishResults into the base
 * setData with expanded states kept. groupsPresenter is lateinit and must be assigned before any
 * view holder is created or any row is swiped.
 */
package com.jalberix.bravaro.presentation.main.groups

import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.main.units.UnitView
import model.SortableItem as GroupModel
import model.UnitModel
import com.jalberix.bravaro.presentation.support.Swipeable
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.grouprecyclerview.GroupRecyclerAdapter
import com.jalberix.bravaro.presentation.support.grouprecyclerview.GroupRecyclerItem

class GroupsAdapter(private val onClickListener: OnClickListener) :
        GroupRecyclerAdapter(),
        Filterable, Swipeable {

    lateinit var groupsPresenter: GroupsContract.Presenter

    private var filteredItems = listOf<GroupModel>()
    private var items = listOf<GroupModel>()
    private var filteringChars: CharSequence? = null

    /**
     * performFiltering records the query so that later setData calls can filter again with it.
     */
    private val groupsFilter: Filter = object : Filter() {
        override fun performFiltering(char: CharSequence?): FilterResults {
            filteringChars = char
            val results = FilterResults()
            // A null or empty query returns the full list unchanged.
            if (char.isNullOrEmpty()) {
                results.values = items
                results.count = items.size
            } else {
                val resultList = arrayListOf<GroupModel>()
                for (groupModel in items) {
                    // The match is a case-insensitive substring test, so the query "tr" keeps
                    // groups named "Trucks" and "Fleet tr".
                    if (groupModel.name.toLowerCase().contains(char.toString().toLowerCase()))
                        resultList.add(groupModel)
                }
                results.values = resultList
                results.count = resultList.size
            }
            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Null results are treated as an empty list.
            val fSize = filterResults.values ?: emptyList<GroupModel>()

            when {
                fSize is List<*> -> {
                    if (fSize.isNotEmpty()) {
                        // The type of the first element is checked before the unchecked cast to a
                        // list of groups.
                        if (fSize[0] is GroupModel) {
                             filteredItems = filterResults.values as List<GroupModel>
                             update(filteredItems)
                        } else filteredItems  = emptyList()
                    } else filteredItems = emptyList()
                }
                else -> {
                    filteredItems = emptyList()
                }
            }
            update(filteredItems)
        }
    }

    override fun getFilter(): Filter = groupsFilter

    /**
     * Header and root rows return their group's id, and child rows return their unit's id. `or`
     * evaluates both sides.
     */
    override fun getItemId(position: Int): Long = if (allItemsList[position].isParent or allItemsList[position].isRoot) {
        ((allItemsList[position] as GroupRecyclerItem).parent!! as GroupModel).id
    } else {
        ((allItemsList[position] as GroupRecyclerItem).child!! as UnitModel).id
    }

    override fun setData(items: List<GroupModel>, isSaveExpandedStates: Boolean) {
        this.items = items
        // With an active query the new data is filtered asynchronously and displayed via
        // publishResults; otherwise it is shown directly.
        if (!filteringChars.isNullOrEmpty()) {
            groupsFilter.filter(filteringChars)
        } else {
            filteredItems = items
            super.setData(items, isSaveExpandedStates)
        }
    }

    private fun update(items: List<GroupModel>){
        // Passing true keeps the expanded or collapsed state of groups across filtered updates.
        super.setData(items, true)
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): GroupViewHolder {
        return GroupViewHolder(parentViewGroup._inflate(R.layout.item_group, false), groupsPresenter, onClickListener)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val view = UnitView(childViewGroup.context)
        // Child rows reuse UnitView but replace its root background with the app background
        // colour.
        view.findViewById<ConstraintLayout>(R.id.unitRootView).setBackgroundResource(R.color.background_app)
        return ItemViewHolder(view, groupsPresenter, onClickListener)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 2 produces a group header, and every other type is left to the base
            // adapter.
            2 ->  GroupViewHolder(
                    viewGroup._inflate(R.layout.item_group, false), groupsPresenter, onClickListener)
            else -> super.onCreateViewHolder(viewGroup, viewType)
        }
    }

    interface OnClickListener {

        fun onItemClick(item: UnitModel, id: Int)

        fun onMenuItemClick(item: MenuItem, unitsIds: List<Long>, groupId: Long?)
    }

    /**
     * Removes the group whose id matches the swiped row, shows the list again with any active
     * filter applied, then asks the presenter to drop that id from monitoring. If no group
     * matches, the displayed list is unchanged but the presenter is still called.
     */
    override fun swipe(position: Int) {
        val groupId = getItemId(position)
        val firstOrNull = items.toMutableList().firstOrNull { g-> groupId== g.id }
        val groups = items.toMutableList()
        groups.remove(firstOrNull)
        setData(groups)
        groupsPresenter.deleteFromMonitoringList(groupId)
    }
}
