/*
 * Fills one ScreenState in a fixed chain: the create-access map, then the geofences marked
 * editable and visible, then groups built from those geofences, and only then the page is drawn.
 * Every edit ends in startSearch, so the whole chain runs again instead of patching the lists.
 */
package geofences

import app.interactor.AnalyticsPostEvent
import app.interactor.TrackScreenView
import appupdate.BasePresenter
import be.EventSubscriber
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups
import geofence.ui.GeoFenceGroup
import model.GeoFence2
import model.GeoFenceMapper
import app.error.Error
import app.service.GeoFenceService
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import usecase.ChangeGeoFenceVisibilityUseCase
import usecase.LoadGeoFenceDetailsUseCase
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * Loads the geofences and groups of every resource the user sees (startSearch), and shows the
 * list of the page in use; a failed load shows the empty state. Geofences of resources that
 * allow creating them (CanCrudGeoFences) are editable.
 */
class UnitsPresenterImpl(
    private val getGeoFences: GetGeoFences,
    private val getGeoFencesGroups: GetGeoFencesGroups,
    private val canCrudGeoFences: CanCrudGeoFences,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val analyticsTrackScreen: TrackScreenView,
    subscriber: EventSubscriber,
    private val geoFenceService: GeoFenceService,
    private val changeGeoFenceVisibility: ChangeGeoFenceVisibilityUseCase,
    private val preferences: UserPreferences
) : BasePresenter<GeoFencesView>(subscriber), UnitsPresenter {

    private val screenState = ScreenState()

    override fun getScreenState(): ScreenState = screenState

    override fun onViewCreated() {
        analyticsTrackScreen.setScreenName("geofences").execute {}
    }

    /** The resources with access are asked first, so the geofences know whether they are editable. */
    override fun startSearch() {
        view?.showProgress()
        // loadGeoFences runs after either branch, so a failed access lookup still loads the list;
        // resourcesWithAccess then keeps whatever it held before.
        canCrudGeoFences.execute { result ->
            result.fold({ view?.hideCreateButton(); Unit }, { access ->
                screenState.resourcesWithAccess = access.filterValues { it }
                view?.setResourcesWithAccess(screenState.resourcesWithAccess)
                Unit
            })
            loadGeoFences()
        }
    }

    private fun loadGeoFences() {
        getGeoFences.execute { fences ->
            fences.fold({ view?.showEmpty(); Unit }, { list ->
                val shown = preferences.getGeoFenceVisibility()
                // Sorted by lowercased name. A geofence is visible unless the stored visibility
                // has an entry for its resource lacking its id: with shown = {5: [10]}, geofence
                // 10 of resource 5 is visible, 11 of resource 5 hidden, any of resource 7 visible.
                screenState.geoFences = list.sortedBy { it.name.lowercase() }.map {
                    GeoFenceMapper.toGeoFence(it, screenState.resourcesWithAccess[it.resourceId] == true,
                        shown[it.resourceId]?.contains(it.id) ?: true)
                }
                // Groups load after the geofences because their members come from
                // screenState.geoFences; a failed group load keeps the previous groups and still
                // draws the page.
                getGeoFencesGroups.execute { groups ->
                    groups.fold({ Unit }, { found ->
                        screenState.groups = found.sortedBy { it.name.lowercase() }.map { group ->
                            val fences = screenState.geoFences.filter {
                                // A member must match both the group's resource and one of its
                                // ids, so a geofence of another resource with the same id is left
                                // out; null geoFencesIds means no members.
                                it.resourceId == group.resourceId && group.geoFencesIds.orEmpty().contains(it.id)
                            }
                            // a group is shown while one of its geofences is
                            GeoFenceGroup(group.geoFencesGroupId, group.resourceId, group.name, group.description, fences,
                                isVisible = fences.any { it.isVisible })
                        }
                    })
                    showPage()
                }
            })
        }
    }

    private fun showPage() {
        // Local copy so the null check covers both branches; with no view nothing is drawn, while
        // screenState keeps the lists.
        val view = view ?: return
        if (screenState.isGroupsMode) view.showGroups(screenState.groups) else view.showGeoFences(screenState.geoFences)
    }

    override fun setGroupsMode(groupsMode: Boolean) {
        screenState.isGroupsMode = groupsMode
        showPage()
    }

    override fun onInfoClick(groupsMode: Boolean) {
        view?.selectPage(if (groupsMode) 1 else 0)
    }

    override fun changeVisibility(item: GeoFence2, visible: Boolean) {
        // startSearch runs whatever result the callback receives, redrawing from a fresh load.
        changeGeoFenceVisibility.setVisibility(item.resourceId, item.id, visible).execute { startSearch() }
    }

    /** The group's geofences are shown or hidden one by one. */
    override fun changeGroupVisibility(group: GeoFenceGroup, visible: Boolean) = onServer {
        // Each call awaits its own execute and discards the returned Either, so a refused change
        // to one geofence neither stops the others nor shows an error.
        group.geoFences.forEach { changeGeoFenceVisibility.setVisibility(it.resourceId, it.id, visible).execute() }
    }

    override fun deleteGeoFence(item: GeoFence2) = onServer {
        geoFenceService.deleteGeoFence(GeoFenceDetails(item.resourceId, item.id, item.name, null, null, null, null, null, item.description, null))
    }

    override fun deleteGroup(group: GeoFenceGroup) = onServer {
        geoFenceService.deleteGeoFencesGroup(GeoFencesGroup(group.id, group.resourceId, group.name, group.description, null))
    }

    /** Renames the group, or creates an empty one in the first resource the user may change when there is none. */
    override fun saveGroup(group: GeoFenceGroup?, name: String) = onServer {
        if (group == null) {
            // New groups go with id 0 to the first key of resourcesWithAccess; first() throws on
            // an empty map, so creating needs at least one editable resource.
            geoFenceService.createGeoFencesGroup(GeoFencesGroup(0, screenState.resourcesWithAccess.keys.first(), name, "", emptyList()))
        } else {
            // Renaming keeps the description and sends the ids of the members built in
            // loadGeoFences.
            geoFenceService.updateGeoFencesGroup(GeoFencesGroup(group.id, group.resourceId, name, group.description, group.geoFences.map { it.id }))
        }
    }

    /** The picked geofence's details (its area and perimeter) for the area card. */
    override fun loadGeoFenceDetails(item: GeoFence2) {
        LoadGeoFenceDetailsUseCase(geoFenceService).setIds(item.resourceId, item.id, false)
            .execute { result -> result.fold({ Unit }, { view?.showGeoFenceDetails(it); Unit }) }
    }

    /** Runs a change on the server off the main thread; the lists load again, or a failure is shown and they stay. */
    private fun onServer(change: suspend () -> Unit) {
        object : UseCase<Unit>() {
            override suspend fun execute(): Either<Error, Unit> = right(change())
        }.execute { result -> result.fold({ view?.showError(); Unit }, { startSearch() }) }
    }

    override fun trackEvent(name: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute {}
    }
}
