/*
 * Saves and restores the geofence screen's selection across Bundle recreation. The selected list
 * position, geofence and group are written under keys prefixed with the class name and read back
 * in restoreState. restoreView may then scroll the view to the stored position.
 */
package geofence.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import model.GeoFence2
import em.StateSaver

class GeoFenceState : StateSaver<GeoFenceView> {
    /**
     * Starts at RecyclerView.NO_POSITION until a position is set or restored.
     */
    private var position: Int = RecyclerView.NO_POSITION
    private var state: Int = 0
    private var item: GeoFence2? = null
    private var groupItem: GeoFenceGroup? = null

    /**
     * A null bundle returns null instead of this, and all fields keep their values.
     */
    override fun restoreState(bundle: Bundle?): StateSaver<GeoFenceView>? {
        if (bundle == null) {
            return null
        }
        // getInt gives 0 when the key is absent, not NO_POSITION.
        position = bundle.getInt(KEY_POSITION)
        item = bundle.getParcelable(KEY_ITEM)
        groupItem = bundle.getParcelable(KEY_GROUP_ITEM)
        return this
    }

    fun getItem(): GeoFence2? {
        return item
    }

    fun setItem(item: GeoFence2?) {
        this.item = item
    }

    fun getGroupItem(): GeoFenceGroup? {
        return groupItem
    }

    fun setGroupItem(item: GeoFenceGroup?) {
        groupItem = item
    }

    fun getPosition(): Int {
        return position
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun saveState(out: Bundle) {
        out.putInt(KEY_STATE, state)
        out.putInt(KEY_POSITION, position)
        out.putParcelable(KEY_ITEM, item)
        out.putParcelable(KEY_GROUP_ITEM, groupItem)
    }

    override fun restoreView(viewState: GeoFenceView?, initialState: Boolean) {
        // Scrolling happens only when state equals 2 and a view is present.
        if (state == 2 && viewState != null) {
            viewState.scrollToPosition(position)
        }
    }

    companion object {
        private val KEY_STATE: String = GeoFenceState::class.java.name.toString() + "KeyState"
        private val KEY_POSITION: String = GeoFenceState::class.java.name.toString() + "KeyPosition"
        private val KEY_ITEM: String = GeoFenceState::class.java.name.toString() + "KeyItem"
        private val KEY_GROUP_ITEM: String = GeoFenceState::class.java.name.toString() + "KeyGroupItem"
    }
}
