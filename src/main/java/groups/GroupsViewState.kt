package groups

import android.os.Bundle
import model.SortableItem
import java.util.ArrayList
import em.StateSaver

class GroupsViewState : StateSaver<GroupsView> {
    private var groups = ArrayList<SortableItem>()
    private var state = 0

    override fun restoreState(savedViewState: Bundle?): StateSaver<GroupsView>? {
        when {
            savedViewState == null -> {
                return null
            }
        }
        // The groups are not Parcelable, so they are kept in memory only and not restored.
        // A missing state defaults to 0, so restored groups are not replayed.
        state = savedViewState.getInt(KEY_STATE, 0)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(KEY_STATE, state)
    }

    override fun restoreView(view: GroupsView?, recreated: Boolean) {
        // Only a saved state of 2 hands the cached groups back to the view
        when {
            (state == 2) && (view != null) -> {
                // The cached list is handed back without a new load.
                view.showGroups(groups)
            }
        }
    }

    companion object {
        /**
         * Keys are prefixed with the class name to avoid clashes with other entries in the same
         * Bundle.
         */
        private val KEY_STATE = "${GroupsViewState::class.java.name }KeyState"
    }
}
