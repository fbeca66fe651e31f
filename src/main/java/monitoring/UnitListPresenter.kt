package monitoring

import am.c_2

/**
 * Presenter for a unit list, loading units for one group.
 */
interface UnitListPresenter : c_2<UnitListView> {

    /**
     * Asks for a link that shows the given units for durationInSeconds; the view gets it as its
     * search hint ("" when it could not be made).
     */
    fun loadUnits(durationInSeconds: Long, ids: LongArray)
}
