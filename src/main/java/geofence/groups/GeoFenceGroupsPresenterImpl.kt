/*
 * Loads units through GetUnits, sorts them and hands them to the view, choosing between the empty
 * state, the full map list and the search list. attachView loads the full list once and then
 * subscribes to unit updates, which reload as a refresh. reload and onViewClosed each pick one of
 * these two modes. The camera state is only held here: the view stores it with openItem and reads
 * it back with getSelectedItem.
 */
package geofence.groups

import app.interactor.GetUnits
import app.mapper.toSortedUnitModels
import app.trackmap.MapCameraState
import appupdate.BasePresenter
import appupdate.Navigator
import be.EventSubscriber
import be.EventType
import model.UnitModel

/**
 * The map tab's presenter: the user's units for the map, refreshed when units update, and the
 * camera position the user left the map at.
 */
class GeoFenceGroupsPresenterImpl(
    private val getUnits: GetUnits,
    subscriber: EventSubscriber,
    private val navigator: Navigator,
) : BasePresenter<GeoFenceGroupsView>(subscriber), GeoFenceGroupsPresenter {

    /**
     * Null until the view stores a camera; it lives on the presenter rather than on the view.
     */
    private var cameraState: MapCameraState? = null

    override fun attachView(view: GeoFenceGroupsView) {
        super.attachView(view)
        loadUnits(fullList = true)
        // Updates take the refresh path, so new unit data reaches the search list rather than the
        // map list.
        subscribe(EventType.UNIT_UPDATE) { loadUnits(fullList = false) }
    }

    /**
     * The full list goes to the map as its units (showGroups); a refresh also feeds the search
     * list (showFilteredGroups). No units shows the empty state.
     */
    private fun loadUnits(fullList: Boolean) {
        // A failed load is ignored: the left branch does nothing, so the view keeps what it last
        // showed.
        getUnits.execute { either ->
            either.fold({}, { units ->
                val models = units.toSortedUnitModels()
                runOnView { view ->
                    when {
                        // Checked before the mode, so an empty refresh also switches the view to
                        // the empty state.
                        models.isEmpty() -> view.showEmptyState()
                        fullList -> view.showGroups(models)
                        else -> view.showFilteredGroups(models)
                    }
                }
            })
        }
    }

    /** A unit picked on the map or in the search list opens its card. */
    override fun addGroup(groupId: Long, groupName: String, selectedGeoFence: UnitModel?) {
        // The id and name go to openUnitSettings with the picked model as currentUnit.
        navigator.openUnitSettings(groupId, groupName, currentUnit = selectedGeoFence)
    }

    override fun onViewClosed() {
        // Closing a view opened from here reloads the full map list.
        loadUnits(fullList = true)
    }

    override fun reload() {
        loadUnits(fullList = false)
    }

    override fun getSelectedItem(): MapCameraState? = cameraState

    override fun openItem(selected: MapCameraState?) {
        cameraState = selected
    }
}
