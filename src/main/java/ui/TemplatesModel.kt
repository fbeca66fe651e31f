/*
 * Presents the notification templates list through the geofence view and presenter contracts,
 * which are aliased under template names. A load runs on IO and converts the server templates to
 * NotificationTemplate2 with unit names filled in. It shows them first and then fetches geofences
 * and groups, but only if some template is a geofence trigger. Toggling and deleting each first
 * fetch the server template for that id and resource. All work runs in one Main-bound scope, which
 * destroy cancels.
 */
package ui

import app.service.GeoFenceService
import app.service.NotificationStore
import app.service.UnitRepository
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jalberix.bravaro.remote.model.NotificationTemplate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.NotificationTarget

typealias TemplatesView = GeoFenceView
typealias TemplatesPresenter = GeoFencePresenter

/**
 * The notification templates list's presenter: loads the notifications of the user's resources
 * from the server with the names of their units (and the geofences the row texts name), turns one
 * on or off and deletes them. onBackPressed is the list's (re)load.
 */
class TemplatesModel(
    private val notificationStore: NotificationStore,
    private val unitRepository: UnitRepository,
    private val geoFenceService: GeoFenceService,
) : MvpBasePresenter<GeoFenceView>(), GeoFencePresenter {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and results come back on
     * Main for the view.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onBackPressed() {
        scope.launch {
            val templates = withContext(Dispatchers.IO) {
                // Any failure loading templates yields an empty list, so the view gets an empty
                // list rather than an error.
                runCatching {
                    // A failed unit fetch only loses names: an id missing from the map shows as
                    // its own number, so unit 1234 appears as "1234" with no icon.
                    val units = runCatching { unitRepository.obneNex(null) }.getOrDefault(emptyList()).associateBy { it.id }
                    notificationStore.getNotificationTemplates().map { template ->
                        NotificationTemplate2(
                            template.id,
                            template.name.orEmpty(),
                            template.text.orEmpty(),
                            template.flags,
                            template.itemsIds.orEmpty().map { id ->
                                units[id]?.let { NotificationTarget(id, it.name, it.iconUrl) } ?: NotificationTarget(id, id.toString(), null)
                            },
                            template.actions,
                            template.controlType,
                            template.controlParameters?.toString().orEmpty(),
                            template.resourceId ?: 0L,
                        )
                    }
                }.getOrDefault(emptyList())
            }
            // The templates reach the view before any geofence fetch starts.
            ifViewAttached { it.showGeoFenceItems(templates) }
            if (templates.any { it.type == com.jalberix.bravaro.domain.entities.NotificationType.GEOFENCES }) {
                val geoFences = withContext(Dispatchers.IO) {
                    runCatching { geoFenceService.getGeoFences() to geoFenceService.getGeoFencesGroups() }.getOrNull()
                }
                // A failed geofence fetch sends nothing, which leaves the view with the templates
                // alone.
                geoFences?.let { (zones, groups) -> ifViewAttached { it.showGeoFencesAndGroups(zones, groups) } }
            }
        }
    }

    /** Turns the notification on or off on the server (flag bit 2 = off); the row follows once it is saved. */
    override fun setGeoFenceChecked(geoFenceItem: NotificationTemplate2, isChecked: Boolean) {
        scope.launch {
            val saved = withContext(Dispatchers.IO) {
                runCatching {
                    // The save is built from the template that prepareNotificationTemplate returns
                    // for this id and resource, with only its flags changed.
                    val loaded = loadedTemplate(geoFenceItem)
                    // Clearing bit 2 turns the notification on and setting it turns it off: flags
                    // 6 become 4 when checked, 4 become 6 when unchecked, and other bits are kept.
                    loaded.flags = if (isChecked) loaded.flags and 2.inv() else loaded.flags or 2
                    notificationStore.saveNotificationTemplates(listOf(loaded))
                }.isSuccess
            }
            // On failure the view is told the opposite of the request, so the switch the user
            // flipped goes back.
            ifViewAttached { it.setGeoFenceSelected(geoFenceItem.id, if (saved) isChecked else !isChecked) }
        }
    }

    /** Deletes the notifications on the server. */
    override fun showGeoFenceList(geoFenceList: List<NotificationTemplate2>) {
        // This reports nothing to the view; each failed removal is swallowed, so the remaining
        // ones still run.
        scope.launch(Dispatchers.IO) {
            geoFenceList.forEach { template ->
                runCatching { notificationStore.removeNotificationTemplate(loadedTemplate(template)) }
            }
        }
    }

    /**
     * Starts from an empty remote template that carries only the id and resource, and lets the
     * store fill it in; every caller here runs it inside an IO context.
     */
    private fun loadedTemplate(template: NotificationTemplate2): NotificationTemplate =
        notificationStore.prepareNotificationTemplate(
            NotificationTemplate.createEmpty(template.id).apply { resourceId = template.resourceId }, false
        )

    override fun destroy() {
        // Cancelling first stops pending work from reporting to the view after destruction.
        scope.cancel()
        super.destroy()
    }
}
