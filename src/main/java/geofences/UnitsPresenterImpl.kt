package geofences

import app.interactor.AnalyticsPostEvent
import app.interactor.TrackScreenView
import appupdate.BasePresenter
import be.EventSubscriber
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups
import geofence.ui.GeoFenceGroup
import model.GeoFenceMapper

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
    subscriber: EventSubscriber
) : BasePresenter<GeoFencesView>(subscriber), UnitsPresenter {

    private val screenState = ScreenState()

    override fun getScreenState(): ScreenState = screenState

    override fun onViewCreated() {
        analyticsTrackScreen.setScreenName("geofences").execute {}
    }

    /** The resources with access are asked first, so the geofences know whether they are editable. */
    override fun startSearch() {
        view?.showProgress()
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
                screenState.geoFences = list.sortedBy { it.name.lowercase() }.map {
                    GeoFenceMapper.toGeoFence(it, screenState.resourcesWithAccess[it.resourceId] == true)
                }
                getGeoFencesGroups.execute { groups ->
                    groups.fold({ Unit }, { found ->
                        screenState.groups = found.sortedBy { it.name.lowercase() }.map { group ->
                            GeoFenceGroup(
                                group.geoFencesGroupId, group.resourceId, group.name, group.description,
                                screenState.geoFences.filter {
                                    it.resourceId == group.resourceId && group.geoFencesIds.orEmpty().contains(it.id)
                                },
                                isVisible = true
                            )
                        }
                    })
                    showPage()
                }
            })
        }
    }

    private fun showPage() {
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

    override fun trackEvent(name: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute {}
    }
}
