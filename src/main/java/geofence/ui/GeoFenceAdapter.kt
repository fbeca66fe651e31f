/*
 * Binds GeoFence2 rows through GeoFenceViewHolder, which is handed the adapter itself. Through it
 * the holder reads the listener, the visibility map, the selected position and the editable flag.
 * setItems replaces the list and clears the selection, and setVisibilityMap replaces the
 * per-resource visibility flags; both redraw every row.
 */
package geofence.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.GeoFence2
import ui.binding.ItemGeofenceBinding

/**
 * The rows of a geofence list (GeoFenceViewHolder): one geofence each, the selected row
 * highlighted; taps and menu items go to the listener.
 */
class GeoFenceAdapter : RecyclerView.Adapter<GeoFenceViewHolder>() {

    interface Listener {
        fun onItemClick(item: GeoFence2, position: Int)
        fun onMakeVisible(item: GeoFence2)
        fun onShowDescription(item: GeoFence2)
        fun onCopy(item: GeoFence2)
        fun onCreateNotification(item: GeoFence2)
        fun onDelete(item: GeoFence2)
        fun onEdit(item: GeoFence2)
    }

    private var items: List<GeoFence2> = emptyList()
    private var listener: Listener? = null
    /**
     * Visibility flags by resource id, set by the owner; rows read it through getVisibilityMap.
     */
    private var visibilityMap: Map<Long, Boolean> = emptyMap()

    /**
     * Reset on every setItems, because a position from the old list could point to another
     * geofence.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
    var isEditableGroup: Boolean = false

    /**
     * Ids come from getItemId, with the resource id in the high 32 bits and the geofence id ORed
     * into the low bits; resource 2 with id 5 gives 0x200000005.
     */
    init {
        // A row keeps its geofence when the list loads again, so a menu open on it acts on that geofence.
        setHasStableIds(true)
    }

    fun getListener(): Listener? = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getVisibilityMap(): Map<Long, Boolean> = visibilityMap

    fun setVisibilityMap(map: Map<Long, Boolean>) {
        visibilityMap = map
        notifyDataSetChanged()
    }

    fun setItems(items: List<GeoFence2>) {
        this.items = items
        // Must come before the redraw so no row is drawn highlighted at a stale position.
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /** Ids are unique within a resource. */
    override fun getItemId(position: Int): Long = items[position].let { it.resourceId shl 32 or it.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeoFenceViewHolder =
        GeoFenceViewHolder(this, ItemGeofenceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GeoFenceViewHolder, position: Int) {
        holder.bind(items[position], position)
    }
}
