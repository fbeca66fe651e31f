package monitoring

import am.BasePresenter

/**
 * Presenter for a unit list, loading units for one group.
 */
interface UnitListPresenter : BasePresenter<UnitListView> {

    /**
     * Asks for a link that shows the given units for durationInSeconds; the view gets it as its
     * search hint ("" when it could not be made).
     */
    fun loadUnits(durationInSeconds: Long, ids: LongArray)
}
