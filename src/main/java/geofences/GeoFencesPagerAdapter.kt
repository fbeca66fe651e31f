/*
 * Builds two RecyclerView pages when the pager asks for them, page 0 backed by a GeoFenceAdapter
 * and page 1 by the inner group adapter. It keeps the full geofence and group lists and one query
 * per page. setGeoFences and setGroups store a full list and give their adapter only the rows that
 * match that page's query; filter stores a new query and reruns the setter on the stored list.
 * Taps and menu actions on both pages go straight to the host fragment or its presenter. The
 * access map in the host's screen state decides which menu actions are enabled.
 */
package geofences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.trackmap.MapCameraState
import app.ui.messages.showGeofenceGroupMenu
import geofence.ui.GeoFenceAdapter
import geofence.ui.GeoFenceGroup
import model.GeoFence2
import online.iotplatform.iotsolution.R
import ui.binding.ItemGeofenceBinding

/**
 * The two list pages of the geofences tab: page 0 lists single geofences, page 1 geofence
 * groups. Both are filtered by the search query; a picked row is shown on the host's map, and a
 * geofence's menu opens its editor.
 */
class GeoFencesPagerAdapter(private val host: GeoFencesFragment) : PagerAdapter(), GeoFenceAdapter.Listener {

    /**
     * The pager is the geofence rows' listener, so row taps and menu actions arrive in the
     * overrides below.
     */
    private val geoFenceAdapter = GeoFenceAdapter().apply { setListener(this@GeoFencesPagerAdapter) }
    private val groupsAdapter = GroupsPageAdapter()
    /**
     * The live page views by position, so setVisible can reach pages created earlier; destroyItem
     * clears a slot.
     */
    private val pages = arrayOfNulls<RecyclerView>(2)

    private var geoFences: List<GeoFence2> = emptyList()
    private var groups: List<GeoFenceGroup> = emptyList()
    /**
     * Index 0 holds the geofence query and index 1 the group query; both start empty, so the lists
     * start unfiltered.
     */
    private val queries = arrayOf("", "")
    private var currentPage = 0
    /**
     * Remembered so pages created later start with the same visibility.
     */
    private var visible = true

    fun initialize(page: Int) {
        currentPage = page
    }

    fun setCurrentPage(position: Int) {
        currentPage = position
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        // INVISIBLE, not GONE, so the pages keep their layout space while hidden.
        pages.forEach { it?.visibility = if (visible) View.VISIBLE else View.INVISIBLE }
    }

    /**
     * The row menus read, by resource, whether its geofences are all shown on the map, and whether a
     * notification may be linked to them (the user may change geofences in some resource).
     */
    fun setGeoFences(items: List<GeoFence2>) {
        geoFences = items
        // A non-empty access map is enough to set the adapter's editable flag.
        geoFenceAdapter.isEditableGroup = host.getScreenState().resourcesWithAccess.isNotEmpty()
        // Worked out from the full list, not the filtered one; a resource counts as visible only
        // when all its geofences are. Example: resource 7 with one visible and one hidden geofence
        // maps 7 to false.
        geoFenceAdapter.setVisibilityMap(items.groupBy { it.resourceId }.mapValues { (_, fences) -> fences.all { it.isVisible } })
        // setItems also clears the selected row.
        geoFenceAdapter.setItems(filtered(items, queries[0]) { it.name })
    }

    fun setGroups(items: List<GeoFenceGroup>) {
        groups = items
        groupsAdapter.setItems(filtered(items, queries[1]) { it.name })
    }

    /** Keeps the rows of the page whose name holds the query (any case). */
    fun filter(query: String, position: Int) {
        queries[position] = query
        // Reruns on the stored full list, so clearing the query brings every row back.
        if (position == 0) setGeoFences(geoFences) else setGroups(groups)
    }

    /** The create button: a new geofence at the map's camera, or a new group. */
    fun updateCamera(position: Int, camera: MapCameraState?) {
        // Page 0 opens the editor with no geofence at the given camera; page 1 opens the name
        // dialog with no group.
        if (position == 0) host.openGeoFenceEditor(null, camera) else host.openGroupNameDialog(null)
    }

    private fun <T> filtered(items: List<T>, query: String, name: (T) -> String): List<T> =
        if (query.isBlank()) items else items.filter { name(it).contains(query.trim(), ignoreCase = true) }

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence? =
        host.resources?.getString(if (position == 0) R.string.geofences else R.string.geofences_groups)

    /**
     * Each page view is its own key object, so comparing identity is enough.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = RecyclerView(container.context).apply {
            layoutManager = LinearLayoutManager(container.context)
            // Both adapters outlive their pages, so a page created again shows the current rows
            // straight away.
            adapter = if (position == 0) geoFenceAdapter else groupsAdapter
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        pages[position] = page
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        // Clears the slot only when it still holds this view, so a newer page at the same position
        // stays.
        if (pages[position] === item) pages[position] = null
    }

    override fun onItemClick(item: GeoFence2, position: Int) {
        host.showFenceItem(item)
    }

    override fun onCopy(item: GeoFence2) {
        // The copy opens the editor on this geofence with copy set and no camera.
        host.openGeoFenceEditor(item, null, copy = true)
    }

    override fun onShowDescription(item: GeoFence2) {
        host.openGeoFenceDescription(item)
    }

    /** The menu offered the opposite of what the row's visibility says. */
    override fun onMakeVisible(item: GeoFence2) {
        // A resource with no entry counts as hidden, so the action shows its geofences. Example:
        // with the map {7 to true}, a geofence in resource 7 passes false and hides them.
        host.presenter.changeVisibility(item, geoFenceAdapter.getVisibilityMap()[item.resourceId] != true)
    }

    override fun onCreateNotification(item: GeoFence2) {
        // The third argument is false for a single geofence and true for a group (see the group
        // menu).
        host.openGeoFenceNotification(item.resourceId, item.id, false)
    }

    override fun onDelete(item: GeoFence2) {
        host.presenter.deleteGeoFence(item)
    }

    override fun onEdit(item: GeoFence2) {
        // Unlike the create button, editing passes no camera.
        host.openGeoFenceEditor(item, null)
    }

    /** Group rows: the group's name; a tap shows the group's geofences on the map. */
    private inner class GroupsPageAdapter : RecyclerView.Adapter<GroupsPageAdapter.Holder>() {
        /**
         * Holds only the filtered rows; the full list stays in the outer groups field.
         */
        private var items: List<GeoFenceGroup> = emptyList()

        fun setItems(items: List<GeoFenceGroup>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemGeofenceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.geofenceTextView.text = item.name
            holder.binding.unitIconImageView.setImageResource(R.drawable.ic_nav_geofences)
            // The hidden icon shows while the group isn't drawn on the map.
            holder.binding.invisibleImageView.visibility = if (item.isVisible) View.GONE else View.VISIBLE
            // Listeners are set again on every bind, so a recycled holder acts on the group it now
            // shows.
            holder.binding.layout.setOnClickListener { host.showGroupItem(item) }
            holder.binding.moreButton.setOnClickListener { v -> showMenu(v, item) }
        }

        /** The group menu: show or hide its geofences, its description, rename, a notification, delete. */
        private fun showMenu(v: View, item: GeoFenceGroup) {
            // A resource missing from the access map counts as not editable.
            val editable = host.getScreenState().resourcesWithAccess[item.resourceId] == true
            // The description flag is true only for a non-empty description.
            showGeofenceGroupMenu(v, !item.description.isNullOrEmpty(), editable, item.isVisible, editable, editable) { menuItem ->
                when (menuItem.itemId) {
                    // Visibility is flipped from the group's own flag, not from a per-resource map
                    // as for single geofences.
                    R.id.itemMakeVisibility -> host.presenter.changeGroupVisibility(item, !item.isVisible)
                    R.id.itemShowDescription -> host.showGroupDescription(item)
                    R.id.itemEditGeofence -> host.openGroupNameDialog(item)
                    R.id.itemCreateNotification -> host.openGeoFenceNotification(item.resourceId, item.id, true)
                    R.id.itemDelete -> host.presenter.deleteGroup(item)
                }
                // Every menu item, known or not, returns true.
                true
            }
        }

        inner class Holder(val binding: ItemGeofenceBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
