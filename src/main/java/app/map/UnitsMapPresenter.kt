/*
 * Drives a map view of tracked units. It loads app settings and then the unit list, and tells the
 * view either to show those settings or, once, to call showEmpty when clustering could help.
 * Subscriptions made through the base presenter rerun that load on settings, user, reload and
 * session-restore events. Location listening is switched on by refreshMap and off by hideControls,
 * detachView or detachMap. zoomAt records geofence access and a notification setting in
 * hasUnitsOnMap and following, which later choose zoomToPoint or moveToPoint and feed the geofence
 * editor.
 */
package app.map

import app.interactor.AnalyticsPostEvent
import app.interactor.ClearGeoFences
import app.interactor.GetAppSettings
import app.interactor.GetUnits
import app.interactor.IsAppSettingEnabled
import app.interactor.ResetGeoFences
import app.interactor.ResetSettingsUseCase
import app.tracks.ClearTracksUseCase
import app.trackmap.MapCameraState
import appupdate.BasePresenter
import appupdate.NavigationIntent as IntentNavigator
import appupdate.Navigator
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import be.EventSubscriber
import be.EventType
import com.jalberix.bravaro.domain.entities.Settings
import config.FeatureFlags
import geofences.CanCrudGeoFences
import location.GetLocation
import location.ListenLocation

class UnitsMapPresenter(
    private var loadSettings: GetAppSettings,
    private val listenLocation: ListenLocation,
    private val getLocation: GetLocation,
    private val forceEnableClusteringOnMap: ResetSettingsUseCase,
    private val getAllUnits: GetUnits,
    private val intentNavigator: IntentNavigator,
    private val canCrudGeoFences: CanCrudGeoFences,
    private val canCreateGeoFencesNotification: IsAppSettingEnabled,
    private var navigator: Navigator,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val removeTracksLayer: ClearTracksUseCase,
    private val updateGeoFencesLayer: ClearGeoFences,
    private val removeGeoFencesLayer: ResetGeoFences,
    subscriber: EventSubscriber
) : BasePresenter<TrackingView>(subscriber), MapPresenter {

    /**
     * Latest list from GetUnits; only its size is read here, against the 100-unit threshold.
     */
    private var units: List<AppUnit> = emptyList()
    /**
     * Set when showEmpty is called, so the suggestion appears at most once until hideLoading
     * re-arms it.
     */
    private var clusteringPromptShown = false
    /**
     * True when the last geofence access map had any entry; selects zoomToPoint instead of
     * moveToPoint.
     */
    private var hasUnitsOnMap = false
    /**
     * Last result of the notification setting check, false when the check fails; it stays false
     * until a zoomAt with geofences enabled completes.
     */
    private var following = false

    override fun onMapReady() {
        onViewReady()
    }

    override fun detachMap() {
        // Drops every subscription, including location updates and the handlers added by
        // setControlsVisible.
        unsubscribeAll()
    }

    override fun setControlsVisible(visible: Boolean, animated: Boolean) {
        // Each handler reruns this whole method with the same arguments, so settings and units are
        // fetched again after every such event.
        subscribe(EventType.SETTINGS_UPDATE) {
            setControlsVisible(visible, animated)
        }
        subscribe(EventType.USER_UPDATE) {
            setControlsVisible(visible, animated)
        }
        subscribeToReload {
            // Reload and session restore clear the map before loading again; settings and user
            // updates do not.
            withView { it.resetMap() }
            setControlsVisible(visible, animated)
        }
        subscribe(EventType.SESSION_RESTORED) {
            withView { it.resetMap() }
            setControlsVisible(visible, animated)
        }
        // Units are requested only after settings load; a failure in either step is ignored and
        // the view is left unchanged.
        loadSettings.execute { either ->
            either.fold({
            }, { value ->
                // GetAppSettings gives the user's Settings (typed as Any there).
                val settings = value as Settings
                getAllUnits.execute { eitherUnits ->
                    eitherUnits.fold({
                    }, { newUnits ->
                        this@UnitsMapPresenter.units = newUnits
                        withView {
                            // Offer clustering once when many units are shown and it was never switched on
                            val shouldSuggest =
                                !animated && !visible && units.size > 100 && !settings.isClustering && !settings.isClusteringAlreadyChangedAutomatically
                            if (shouldSuggest) {
                                // When a suggestion is due but was already shown, the view gets no
                                // call at all, not even showSettings.
                                if (!clusteringPromptShown) {
                                    clusteringPromptShown = true
                                    it.showEmpty()
                                }
                            } else {
                                it.showSettings(settings)
                            }
                        }
                    })
                }
            })
        }
    }

    override fun hideLoading() {
        // Settings are reloaded only after the reset use case succeeds, so the view shows the
        // values after the reset.
        forceEnableClusteringOnMap.execute { either ->
            either.fold({
            }, { _ ->
                loadSettings.execute { eitherSettings ->
                    eitherSettings.fold({

                    }, { value ->
                        val settings = value as Settings
                        withView {
                            it.showSettings(settings)
                            // Re-arms the one-time suggestion for the next load in
                            // setControlsVisible.
                            clusteringPromptShown = false
                        }
                    })
                }
            })
        }
    }

    override fun detachView() {
        super.detachView()
        hideControls()
    }

    override fun hideControls() {
        // Stops the listener first, then removes the LOCATION_UPDATE subscription that refreshMap
        // added.
        listenLocation.setEnabled(false).execute { }
        unsubscribe(EventType.LOCATION_UPDATE)
    }

    override fun resetZoom() {
        removeTracksLayer.execute { }
    }

    override fun clearRoute() {
        analyticsPostEvent.setEvent(AnalyticsEvent("own_location")).execute { }
    }

    override fun moveCameraTo(camera: MapCameraState?, createNew: Boolean) {
        // canCreateFence takes the notification setting last read by zoomAt; camera may be null.
        navigator.openGeoFenceEditor(null,null, cameraState = camera, canCreateFence = following, canCrud = true, isCreatingNew = createNew)
    }

    override fun refreshMap() {
        // Listening is enabled before the one-off fetch; every later LOCATION_UPDATE fetches the
        // location again through showCurrentLocation.
        listenLocation.setEnabled(true).execute { }
        getLocation.execute { either ->
            either.fold({

            }, { location ->
                withView {
                    it.showLocation(location)
                }
            })
        }
        subscribe(EventType.LOCATION_UPDATE) {
            showCurrentLocation()
        }
    }

    override fun showRoute() {
        updateGeoFencesLayer.execute { }
    }

    override fun showCurrentLocation() {
        getLocation.execute { either ->
            either.fold({

            }, { location ->
                withView {
                    it.showLocation(location)
                }
            })
        }
    }

    override fun centerAt(latitude: Double, longitude: Double, zoom: Int) {
        withView { view ->
            view.moveToPoint(latitude, longitude, zoom)
        }
    }

    override fun zoomAt(latitude: Double, longitude: Double, zoom: Int) {
        canCrudGeoFences.execute { either ->
            withView { view ->
                either.fold({
                    // If geofence access cannot be read, the view just moves without zooming.
                    view.moveToPoint(latitude, longitude, zoom)
                }, { access ->
                    if (FeatureFlags.isGeoFencesEnabled()) {
                        checkClusteringAndCenter(access, latitude, longitude, zoom)
                    } else {
                        // With the flag off the access result is discarded and hasUnitsOnMap and
                        // following keep their old values.
                        view.moveToPoint(latitude, longitude, zoom)
                    }
                })
            }
        }
    }

    private fun checkClusteringAndCenter(
        access: Map<Long, Boolean>,
        latitude: Double,
        longitude: Double,
        zoom: Int
    ) {
        // Example: a map holding one unit id gives true; an empty map gives false and leads to
        // moveToPoint.
        this@UnitsMapPresenter.hasUnitsOnMap = access.isNotEmpty()
        canCreateGeoFencesNotification.execute { either ->
            either.fold({
                following = false
            }, { enabled ->
                following = enabled
            })
            // Runs after either branch, so centering always waits for the setting check and uses
            // the hasUnitsOnMap value just stored.
            centerMapWhenReady(latitude, longitude, zoom)
        }
    }

    private fun centerMapWhenReady(latitude: Double, longitude: Double, zoom: Int) {
        if (hasUnitsOnMap) {
            withView {
                it.zoomToPoint(latitude, longitude, zoom)
            }
        } else {
            withView { view ->
                view.moveToPoint(latitude, longitude, zoom)
            }
        }
    }

    override fun showHistory() {
        removeGeoFencesLayer.execute { }
    }

    override fun hideSettings() {
        analyticsPostEvent.setEvent(AnalyticsEvent("unit_center")).execute { }
    }

    companion object
}
