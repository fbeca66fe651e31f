/*
 * Drives the geofence details and edit screen. It turns view actions into use-case calls: each use
 * case is set up with its setter, then run with `execute`, and its result is unpacked with `fold`
 * (first branch failure, second success). Results reach the `GeoFenceView` through `runOnView`,
 * and domain `GeoFenceDetails` are turned into `GeoFence2` by `GeoFenceMapper` first. The only
 * state the presenter keeps is the last group list shown. Analytics calls are fire-and-forget,
 * with empty callbacks.
 */
package app.geofence.edit

import android.content.Context
import app.interactor.AnalyticsPostEvent
import app.interactor.CheckSessionItem
import app.interactor.GeocodeLocation
import app.interactor.IsSessionValid
import app.interactor.TrackScreenView
import appupdate.BasePresenter
import appupdate.Navigator
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import base.BaseDialogFragment
import com.jalberix.bravaro.presentation.geofences.geofencedetails.ColorSelectorView
import be.EventSubscriber
import be.EventType
import model.GeoFence2
import model.GeoFenceMapper
import notification.NotificationArgs
import ui.NotificationTemplateScreen
import usecase.ChangeGeoFenceVisibilityUseCase
import usecase.CopyGeoFenceUseCase
import usecase.CreateGeoFenceUseCase
import usecase.GetGeofenceGroupsForResourceUseCase
import usecase.LoadGeoFenceDetailsUseCase
import usecase.UpdateGeoFenceUseCase

/**
 * Each dependency is a use case that is set up through setters before `execute`, so parameters
 * live on the shared instance until the next setter call overwrites them.
 */
class GeoFenceDetailsPresenter(
    private val navigator: Navigator,
    private val loadGeoFenceDetails: LoadGeoFenceDetailsUseCase,
    private val getGeofenceGroupsForResource: GetGeofenceGroupsForResourceUseCase,
    private val updateGeoFence: UpdateGeoFenceUseCase,
    private val createGeoFence: CreateGeoFenceUseCase,
    private val resolveAddress: GeocodeLocation,
    private val getResourceMeasure: CheckSessionItem,
    private val getCurrentResourceMeasure: IsSessionValid,
    private val changeGeoFenceVisibility: ChangeGeoFenceVisibilityUseCase,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val analyticsTrackScreen: TrackScreenView,
    private val subscriber: EventSubscriber,
    private val copyGeoFence: CopyGeoFenceUseCase
) : BasePresenter<GeoFenceView>(subscriber), GeoFenceEditPresenter {
    /**
     * Holds the last group list sent to `showGroups`. It is null until the first successful load,
     * so the first list always renders.
     */
    private var geofenceGroups: List<GeoFencesGroup>? = null

    /**
     * The analytics event is posted before the copy starts and is not awaited. A failed copy
     * closes the view, and a successful one shows the new copy mapped to `GeoFence2`.
     */
    override fun copyGeoFence(geoFence: GeoFenceDetails) {
        analyticsPostEvent.setEvent(AnalyticsEvent("geofence_menu", "type", "COPY_GEOFENCE"))
            .execute {}

        copyGeoFence.setGeoFence(geoFence).execute {
            it.fold(
                {
                    runOnView { view ->
                        view.close()
                    }
                },
                { geoFence ->
                    runOnView { view ->
                        view.showGroup(GeoFenceMapper.toGeoFence(geoFence))
                    }
                })
        }
    }

    override fun showDetails(data: GeoFenceDetails) = copyGeoFence(data)

    /**
     * `minVisibleZoom` must be non-null: the `!!` on it throws NullPointerException before the use
     * case runs. The circle overload below always passes a non-null value.
     */
    override fun createGeoFence(
        currentName: String,
        currentDescription: String,
        type: Int,
        color: Int,
        minVisibleZoom: Int?,
        point: GeoFencePoint,
        showProgress: Boolean,
        groups: List<GeoFencesGroup>?
    ) {
        createGeoFence.setParams(
            currentName, currentDescription, type, color,
            minVisibleZoom!!,
            point, groups
        )
            .execute {
                // Success is a two-step chain. The new geofence is first made visible, using the
                // ids from the created entity, and only once that succeeds is it marked selected.
                // If either step fails, the view only gets `setProgressVisible(showProgress)`.
                it.fold(
                    {
                        runOnView {
                            it.setProgressVisible(showProgress)
                        }
                    },
                    { geoFence ->
                        runOnView { geoFenceDetailsView ->
                            changeGeoFenceVisibility.setVisibility(geoFence.resourceId, geoFence.id, true)
                                .execute { e ->
                                    e.fold(
                                        {
                                            runOnView {
                                                geoFenceDetailsView.setProgressVisible(showProgress)
                                            }
                                        },
                                        {
                                            geoFenceDetailsView.setGroupSelected(
                                                GeoFenceMapper.toGeoFence(geoFence),
                                                showProgress
                                            )
                                        }
                                    )
                                }
                        }
                    }
                )
            }
    }

    /** The editor draws a circle: one point (its centre) with its radius. Blue unless a colour was picked. */
    override fun createGeoFence(
        name: String,
        description: String,
        minZoom: Int,
        maxZoom: Int?,
        color: Int?,
        geoFencePoint: GeoFencePoint,
        showMapAfterSaving: Boolean,
        geofencesGroups: List<GeoFencesGroup>?
    ) {
        // `setParams` takes no max zoom, so it is written onto the use case's own field first. It
        // stays there for any later create through the same instance.
        createGeoFence.maxVisibleZoom = maxZoom
        // A null `color` falls back to `ColorSelectorView.PALETTE[0]`. For example, `color = null`
        // with `minZoom = 5` creates a `CIRCLE` with the palette's first entry and zoom 5, which
        // satisfies the `!!` above.
        createGeoFence(name, description, CreateGeoFenceUseCase.CIRCLE, color ?: ColorSelectorView.PALETTE[0], minZoom, geoFencePoint, showMapAfterSaving, geofencesGroups)
    }

    /**
     * A non-null id queries by item, and a null id runs the check with no item. In both paths
     * failures are ignored and a success value goes to `showError`.
     */
    override fun deleteGeoFence(geoFenceId: Long?) {
        if (geoFenceId != null) {
            getResourceMeasure.setItemId(geoFenceId)
                .execute {
                    it.fold(
                        {

                        },
                        { measure ->
                            runOnView {
                                it.showError(measure)
                            }
                        }
                    )
                }
        } else {
            getCurrentResourceMeasure.execute {
                it.fold(
                    {

                    },
                    { measure ->
                        runOnView {
                            it.showError(measure)
                        }
                    }

                )
            }
        }
    }

    /**
     * The bounds require `listener` to be both a `BaseDialogFragment` and a `VisibilityListener`.
     * The dialog opens before the screen view is tracked.
     */
    override fun <T> showVisibilityDialog(requestCode: Int, resultCode: Int, listener: T)
            where T : BaseDialogFragment, T : VisibilityDialog.VisibilityListener {
        navigator.openWithListener(requestCode, resultCode, listener)
        analyticsTrackScreen.setScreenName("path_geofences_visibility")
            .execute {}
    }

    override fun updateGeoFence(
        geoFence: GeoFenceDetails,
        name: String?,
        description: String?,
        minVisibleZoom: Int?,
        maxVisibleZoom: Int?,
        type: Int,
        icon: String?,
        color: Int?,
        point: GeoFencePoint?,
        showProgress: Boolean,
        groups: List<GeoFencesGroup>?
    ) {
        // Builds a new `GeoFenceDetails` in which each null argument keeps the old value. For
        // example, `name = null` with `color = 0xFF0000` keeps the old name and takes the new
        // colour. The fifth and eighth constructor arguments are always passed as null, and
        // `groups` is taken as given with no fallback.
        val geoFenceByData = GeoFenceDetails(
            geoFence.resourceId,
            geoFence.geoFenceId,
            name ?: geoFence.name,
            color ?: geoFence.color,
            null,
            minVisibleZoom ?: geoFence.minVisibleZoom,
            maxVisibleZoom ?: geoFence.maxVisibleZoom,
            null,
            description ?: geoFence.description,
            groups
        )
        val newPoints = ArrayList<GeoFencePoint>()

        // A new point replaces all existing points, so a five-point shape edited with one `point`
        // is saved with a list of one. With no point, the old points are copied into a fresh list.
        if (point != null) {
            newPoints.add(point)
        } else {
            newPoints.addAll(geoFence.points)
        }
        geoFenceByData.points = newPoints.toMutableList()
        geoFenceByData.wParam = geoFence.wParam
        geoFenceByData.type = type
        // Unlike the other fields, a null `icon` does not fall back to the old icon. It becomes an
        // empty string.
        geoFenceByData.icon = icon ?: ""

        // On success the saved entity returned by the use case, not the locally built one, is
        // mapped and passed to `setGroupChecked`.
        updateGeoFence.setDetails(geoFenceByData).execute {
            it.fold({
                runOnView {
                    it.setProgressVisible(showProgress)
                }
            }, { geoFence ->
                runOnView {
                    it.setGroupChecked(GeoFenceMapper.toGeoFence(geoFence), showProgress)
                }
            })
        }
    }

    /**
     * Logs the menu event, then opens the notification template screen for this geofence's
     * resource and id.
     */
    override fun showGroupPicker(context: Context, geoFence: GeoFence2) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                "geofence_menu",
                "type",
                "CREATE_GEOFENCE_NOTIFICATION"
            )
        )
            .execute {}

        val templateArgs = NotificationArgs.NotificationTemplateArgs(
            geoFence.resourceId,
            geoFence.id,
            false
        )
        val template = NotificationTemplateScreen.create(context, templateArgs)
        navigator.openNotificationTemplate(template)
    }

    /**
     * Runs two loads in sequence: the details first, then the resource's groups. `showDetails` is
     * called only after the groups request finishes, whatever its outcome. If the details fail to
     * load, the view only gets `setProgressVisible()`.
     */
    override fun selectGroup(item: GeoFence2) {
        loadGeoFenceDetails.setIds(item.resourceId, item.id, true)
            .execute {
                it.fold(
                    {
                        runOnView {
                            it.setProgressVisible()
                        }
                    },
                    { geofence ->
                        runOnView {
                            // groups are attached once the groups use case delivers
                            getGeofenceGroupsForResource.setResourceId(item.resourceId)
                                .execute { either ->
                                    var groups: List<GeoFencesGroup>? = null
                                    either.fold(
                                        { },
                                        { list ->
                                            groups = list
                                            list
                                        })
                                    // A failure to load groups leaves them null and the details
                                    // show no groups.
                                    geofence.groupsForThisGeofence = groups
                                    runOnView { v -> v.showDetails(geofence) }
                                }
                        }
                    }
                )
            }
    }

    /**
     * Posts an event carrying only the given name and does not wait for the result.
     */
    override fun logEvent(name: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute {}
    }

    /**
     * Reverse-geocodes the coordinates and shows the address as the title. A failed lookup leaves
     * the current title unchanged.
     */
    override fun centerOnPoint(latitude: Double, longitude: Double) {
        resolveAddress.setCoordinates(latitude, longitude)
            .execute {
                it.fold(
                    {

                    },
                    { address ->
                        runOnView {
                            it.showTitle(address)
                        }
                    }
                )
            }
    }

    /**
     * Registers a `UNIT_UPDATE` handler that reruns this same method with the same id, so each
     * update triggers the group load again.
     */
    override fun loadGeoFence(geoFenceId: Long?) {
        // BasePresenter ignores a second UNIT_UPDATE subscribe, so each event reloads once.
        subscribe(EventType.UNIT_UPDATE) {
            loadGeoFence(geoFenceId)
        }

        getGeofenceGroupsForResource.setResourceId(geoFenceId)
            .execute { either ->
                either.fold(
                    { },
                    { list ->
                        if (geofenceGroups != list) {
                            runOnView {
                                it.showGroups(list)
                            }
                            geofenceGroups = list
                        }
                    })
            }
    }
}
