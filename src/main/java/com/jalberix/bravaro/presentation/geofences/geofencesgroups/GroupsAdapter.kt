/*
 * Shows geofence groups as expandable parent rows with their geofences as child rows, and filters
 * the groups by name. setData keeps the full list in items and passes it to the base adapter
 * directly, or reruns the filter when a query is active. The Filter stores the query in
 * filteringChars, matches names in performFiltering, then hands the result to the base adapter
 * through update in publishResults. Because the filter runs asynchronously, a list set during an
 * active search appears only after publishResults. selectItem tracks one highlighted row.
 */
package com.jalberix.bravaro.presentation.geofences.geofencesgroups

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.grouprecyclerview.GroupRecyclerAdapter

class GroupsAdapter() : GroupRecyclerAdapter(), Filterable {

    var isHasAccessToRedactNotification: Boolean = false
    var isHasAccessToRedactGeoFences: Map<Long, Boolean> = mutableMapOf()

    private var items = listOf<GeoFencesGroupModel>()
    private var filteredItems = listOf<GeoFencesGroupModel>()

    /**
     * Position of the highlighted row, or -1 before any row has been selected.
     */
    var selectedItem: Int = -1

    var itemClickListener: OnClickListener? = null

    /**
     * Last query seen by the filter; setData checks it to decide whether new data must be filtered
     * again.
     */
    private var filteringChars: CharSequence? = null

    interface OnClickListener {
        // GeoFence actions block
        fun onDetailedClick(item: GeoFenceWithVisibleState)
        fun onGeoFenceClick(item: GeoFenceWithVisibleState, position: Int)
        fun onCopyGeoFence(item: GeoFenceWithVisibleState)
        fun onEditGeoFence(item: GeoFenceWithVisibleState)
        fun onDeleteGeoFence(item: GeoFenceWithVisibleState)
        fun onCreateGeoFenceNotification(item: GeoFenceWithVisibleState)
        fun onChangeVisibilityGeoFence(item: GeoFenceWithVisibleState)

        // Group of GeoFence actions block
        fun onDetailedGroupClick(item: GeoFencesGroupModel)
        fun onGeoFencesGroupClick(item: GeoFencesGroupModel, position: Int)
        fun onCreateGeoFencesGroupNotification(item: GeoFencesGroupModel)
        fun onEditGeoFenceGroup(item: GeoFencesGroupModel)
        fun onDeleteGeoFencesGroup(item: GeoFencesGroupModel)
        fun onChangeVisibilityGeoFencesGroup(item: GeoFencesGroupModel)
    }

    /**
     * Group rows (parent or root) return the group's id and geofence rows return the geofence's
     * id, so ids come from two id spaces.
     */
    override fun getItemId(position: Int): Long {
        val item = allItemsList[position]
        return when {
            item.isParent or item.isRoot -> item.parent!!.id
            else -> item.child!!.id
        }
    }

    fun selectItem(position: Int) {
        // Redraws the old row and then the new one, so the highlight moves: with selectedItem 3,
        // selectItem(5) refreshes rows 3 and 5.
        notifyItemChanged(selectedItem)
        selectedItem = position
        notifyItemChanged(position)
    }

    /* FILTERING */
    override fun getFilter(): Filter = filter

    private val filter = object : Filter() {

        override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {

            // Results are used only if they form a non-empty list whose first element is a group;
            // any other value, including an empty match, shows an empty list.
            if (filterResults.values is List<*> && (filterResults.values as List<*>).isNotEmpty()) {
                if ((filterResults.values as List<*>)[0] is GeoFencesGroupModel) {
                    filteredItems = filterResults.values as List<GeoFencesGroupModel>
                    update(filteredItems)
                } else {
                    filteredItems = emptyList()
                }
            } else {
                filteredItems = emptyList()
            }

            update(filteredItems)
        }

        override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {

            // Saved before matching so that a later setData call reapplies this same query.
            filteringChars = charSequence

            val fr = Filter.FilterResults()

            // A null or empty query returns every group unchanged.
            if (charSequence.isNullOrEmpty()) {
                fr.values = items
                fr.count = items.size
            } else {
                val filteringResults = mutableListOf<GeoFencesGroupModel>()
                // Case-insensitive substring match on the group name: the query "wa" keeps "North
                // Warehouse" because both sides are lowercased.
                items.forEach { geofenceGroup ->
                    if (geofenceGroup.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteringResults.add(geofenceGroup)
                    }
                }
                fr.values = filteringResults
                fr.count = filteringResults.size
            }

            return fr
        }
    }

    override fun setData(items: List<GeoFencesGroupModel>, isSaveExpandedStates: Boolean) {
        this.items = items
        // Without a query the data goes straight to the base adapter. With a query, the filter
        // result replaces the display later, and the isSaveExpandedStates value is not used
        // because update always passes true.
        if (filteringChars.isNullOrEmpty()) {
            filteredItems = items
            super.setData(filteredItems, isSaveExpandedStates)
        } else {
            filter.filter(filteringChars)
        }
    }

    /**
     * Always keeps the expanded states, so a new search does not collapse groups the user opened.
     */
    private fun update(rawList: List<GeoFencesGroupModel>) = super.setData(rawList, true)
    /* FILTERING */

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): GroupViewHolder =
        GroupViewHolder(this, parentViewGroup._inflate(R.layout.item_geofences_group))

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): GeofenceViewHolder =
        GeofenceViewHolder(this, childViewGroup._inflate(R.layout.item_geofence))

    /**
     * View type 2 builds a group row here, and every other type is left to the base adapter.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            2 -> GroupViewHolder(this, viewGroup._inflate(R.layout.item_geofences_group))
            else -> super.onCreateViewHolder(viewGroup, viewType)
        }

}
