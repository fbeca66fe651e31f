package monitoring

import am.c_2

/**
 * Presenter for a unit list, loading units for one group.
 */
interface UnitListPresenter : c_2<UnitListView> {

    /**
     * checkStates may be null when no check state is supplied.
     */
    fun loadUnits(groupId: Long, checkStates: LongArray?)
}
