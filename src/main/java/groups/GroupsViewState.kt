package groups

import android.os.Bundle
import app.monitoring2.SortableItem
import java.util.ArrayList
import mvp.StateSaver

class GroupsViewState : StateSaver<GroupsView> {
    private var groups = ArrayList<SortableItem>()
    private var state = 0

    override fun restoreState(savedViewState: Bundle?): StateSaver<GroupsView>? {
        when {
            savedViewState == null -> {
                return null
            }
        }
        // A missing list becomes empty rather than null.
        groups = savedViewState.getParcelableArrayList(KEY_GROUPS) ?: arrayListOf()
        // A missing state defaults to 0, so restored groups are not replayed.
        state = savedViewState.getInt(KEY_STATE, 0)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(KEY_GROUPS, groups)
        out.putInt(KEY_STATE, state)
    }

    override fun attachView(view: GroupsView?, retained: Boolean) {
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
        private val KEY_GROUPS = "${GroupsViewState::class.java.name }KeyGroups"
        private val KEY_STATE = "${GroupsViewState::class.java.name }KeyState"
    }
}
