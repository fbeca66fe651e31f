/*
 * Runs the screen that sets up a geofence notification for one geofence or a geofence group. It
 * takes the name from EditNameController through nameChanged, and the units from an
 * OnItemsSelected event. Units and target are copied into args so the Bundle constructor can
 * rebuild the screen. The save button shows only when both a name and a unit exist. Saving either
 * calls saveNotification, which sends a NotificationTemplateModel to the presenter, or passes to
 * the target controller, which may later call geoFenceUpdated or geoFencesGroupUpdated. The
 * presenter replies through notificationCreated or notificationNotCreated.
 */
package com.jalberix.bravaro.presentation.geofences.geofencenotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.BaseController
import com.jalberix.bravaro.presentation.ControllerEvent
import com.jalberix.bravaro.presentation.ControllerEventListener
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.bravaro.presentation.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.presentation.model.ItemModel
import com.jalberix.bravaro.presentation.notifications.editing.SelectUnitsController
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.bravaro.presentation.notifications.utils.getTextForNotificationType
import com.jalberix.bravaro.presentation.support.EditNameController
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView

/**
 * T has to be a Controller that also implements NotificationListener, so the two public
 * constructors can store the listener as targetController and the save click can cast it back.
 */
class GeoFenceNotificationController<T>: BaseController<GeoFenceNotificationContract.ContractView, GeoFenceNotificationContract.Presenter>,
    GeoFenceNotificationContract.ContractView, EditNameController.EditNameListener where T: Controller, T: GeoFenceNotificationController.NotificationListener {
    /**
     * Set true only by the two listener constructors and left false by the Bundle constructor, so
     * onAttach opens the name editor once, for a freshly created screen and not for a rebuilt one.
     */
    private var isNewInstance: Boolean =false
    interface NotificationListener {
        fun onNotificationNeedSave()
    }

    companion object {
        private const val ARG_SELECTED_ITEMS = ".selected_items"
        private const val ARG_GEO_FENCE = ".geo_fence"
        private const val ARG_GEO_FENCES_GROUP = ".arg_geo_fences_group"
    }

    var selectedItems = ArrayList<ItemModel>()
    var currentName = ""
    private var geoFence: GeoFenceWithVisibleState? = null
    private var geoFencesGroup: GeoFencesGroupModel? =null

    private val eventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            if (controllerEvent is OnItemsSelected) {
                // The event's list replaces the current selection instead of being added to it.
                selectedItems.clear()
                selectedItems.addAll(controllerEvent.items)
                view?.findViewById<ImageView>(R.id.saveGeofenceNotificationButton)?.let {
                    // The same save-button rule as in onCreateView and nameChanged: shown only
                    // when units and a name are both non-empty.
                    setVisible(controllerEvent.items.isNotEmpty() && currentName.isNotEmpty(), it)
                }
                // Stored in args so the Bundle constructor can restore the selection if Conductor
                // rebuilds this controller.
                args.putParcelableArrayList(ARG_SELECTED_ITEMS, selectedItems)
                view?.findViewById<TitleSubtitleView>(R.id.unitsTextView)?.setSubtitle(formatItemsName(controllerEvent.items))
                // Once the selection is applied, the router's current top controller is popped.
                router.popCurrentController()
            }
        }
    }

    constructor(geoFencesGroup: GeoFencesGroupModel, listener: T): super() {
        targetController = listener
        isNewInstance = true
        this.geoFencesGroup = geoFencesGroup
        args.putParcelable(ARG_GEO_FENCES_GROUP, geoFencesGroup)
    }

    constructor(geoFence: GeoFenceWithVisibleState, listener: T): super() {
        targetController = listener
        isNewInstance = true
        this.geoFence = geoFence
        args.putParcelable(ARG_GEO_FENCE, geoFence)
    }

    constructor(bundle: Bundle): super(bundle) {
        // A missing list falls back to an empty one. currentName is not read from the bundle, so a
        // rebuilt controller starts with an empty name.
        selectedItems.addAll(bundle.getParcelableArrayList(ARG_SELECTED_ITEMS) ?: arrayListOf())
        geoFence = bundle.getParcelable(ARG_GEO_FENCE)
        geoFencesGroup = bundle.getParcelable(ARG_GEO_FENCES_GROUP)
    }

    override val controllerEventListener: ControllerEventListener?
        get() = eventListener

    override fun createPresenter(): GeoFenceNotificationPresenter {
        return component.geoFenceNotificationPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_geofence_notification)
        // Shows the subtitle only for a selection that already exists; with none, the layout's own
        // subtitle stays.
        if (selectedItems.isNotEmpty()) {
            view.findViewById<TitleSubtitleView>(R.id.unitsTextView)?.setSubtitle(formatItemsName(selectedItems))
        }
        view.findViewById<TitleSubtitleView>(R.id.unitsTextView).setOnClickListener {
            // Unit mode is picked from the first selected item. An empty selection, or a first
            // item that is not a group, gives true; a first item that is a group gives false.
            val showUnits = selectedItems.isEmpty() || !selectedItems[0].isGroup
            router.pushController(
                RouterTransaction.with(SelectUnitsController(showUnits, selectedItems, this@GeoFenceNotificationController::class.qualifiedName!!))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )
        }
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<TitleSubtitleView>(R.id.nameTextView).setOnClickListener {
            editName()
        }
        view.findViewById<ImageView>(R.id.saveGeofenceNotificationButton)?.let {
            setVisible(selectedItems.isNotEmpty() && currentName.isNotEmpty(), it)
        }
        view.findViewById<ImageView>(R.id.saveGeofenceNotificationButton).setOnClickListener {
            // Without a target controller the screen saves itself. With one, saving goes to the
            // listener, which can call geoFenceUpdated or geoFencesGroupUpdated to run
            // saveNotification afterwards.
            if (targetController == null) {
                saveNotification()
            } else {
                // the target controller handles the save
                (targetController as NotificationListener).onNotificationNeedSave()
            }
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Cleared right away so that later re-attaches do not open the name editor again.
        if (isNewInstance) {
            editName()
            isNewInstance = false
        }
        // Sends true when no single geofence is set, which includes the group case.
        presenter.trackScreen(geoFence == null)
    }

    private fun saveNotification() {
        // A group and a single geofence each build their own request. If both are set, both blocks
        // run.
        geoFencesGroup?.let { geoFencesGroup ->
            view?.findViewById<FrameLayout>(R.id.progressBar)?.visible()
            // Group ids carry a "gr" prefix: resourceId 12 and id 3 give "gr12_3". The
            // single-fence branch gives "12_3".
            val geoZoneIds = "gr${geoFencesGroup.resourceId}_${geoFencesGroup.id}"
            val params :JsonObject = JsonObject()
            params.addProperty("sensor_type", "")
            params.addProperty("sensor_name_mask", "")
            params.addProperty("lower_bound", 0)
            params.addProperty("upper_bound", 0)
            params.addProperty("merge", 0)
            params.addProperty("geozone_ids", geoZoneIds)
            // The in-range radio button picks both values: when checked, type is 0 and lo is "OR";
            // otherwise type is 1 and lo is "AND".
            params.addProperty("type", if (view?.findViewById<RadioButton>(R.id.inRangeRadioButton)?.isChecked == true) 0 else 1)
            params.addProperty("min_speed", 0)
            params.addProperty("max_speed", 0)
            params.addProperty("lo", if (view?.findViewById<RadioButton>(R.id.inRangeRadioButton)?.isChecked == true) "OR" else "AND")
            // The whole params object goes in as a JSON string, and triggers is an empty JSON
            // array. The progress bar shown above is hidden again by notificationCreated or
            // notificationNotCreated.
            presenter.createGeoFenceNotification(
                NotificationTemplateModel(
                    name = currentName,
                    description = activity!!.applicationContext.getTextForNotificationType(
                        NotificationType.GEOFENCES
                    ),
                    units = selectedItems,
                    triggers = "[]",
                    notificationType = NotificationType.GEOFENCES,
                    params = params.toString()
                )
            )
        }
        geoFence?.let { geoFence ->
            view?.findViewById<FrameLayout>(R.id.progressBar)?.visible()
            val geoZoneIds = "${geoFence.resourceId}_${geoFence.id}"
            val params :JsonObject = JsonObject()
            params.addProperty("sensor_type", "")
            params.addProperty("sensor_name_mask", "")
            params.addProperty("lower_bound", 0)
            params.addProperty("upper_bound", 0)
            params.addProperty("merge", 0)
            params.addProperty("geozone_ids", geoZoneIds)
            params.addProperty("type", if (view?.findViewById<RadioButton>(R.id.inRangeRadioButton)?.isChecked == true) 0 else 1)
            params.addProperty("min_speed", 0)
            params.addProperty("max_speed", 0)
            params.addProperty("lo", if (view?.findViewById<RadioButton>(R.id.inRangeRadioButton)?.isChecked == true) "OR" else "AND")
            presenter.createGeoFenceNotification(
                NotificationTemplateModel(
                    name = currentName,
                    description = activity!!.applicationContext.getTextForNotificationType(
                        NotificationType.GEOFENCES
                    ),
                    units = selectedItems,
                    triggers = "[]",
                    notificationType = NotificationType.GEOFENCES,
                    params = params.toString()
                )
            )
        }
    }

    /**
     * Passes this controller as the listener, so EditNameController replies through nameChanged or
     * cancel.
     */
    private fun editName() {
        router.pushController(
            RouterTransaction.with(EditNameController(currentName, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    override fun notificationCreated() {
        view?.findViewById<FrameLayout>(R.id.progressBar)?.gone()
        (activity as MainActivity).showSuccessFullScreenAlert(resources!!.getString(R.string.successfully_created)) {
            router.popController(this)
        }
    }

    override fun notificationNotCreated() {
        view?.findViewById<FrameLayout>(R.id.progressBar)?.gone()
        (activity as MainActivity).showErrorFullScreenAlert(resources!!.getString(R.string.notifications_not_created)) {}
    }

    /**
     * Joins the item names with ", ". For example, A, B and C give "A, B, C"; an empty list gives
     * "".
     */
    private fun formatItemsName(items: List<ItemModel>): String {
        var text = ""
        items.forEachIndexed { index, it ->
            text += it.name
            if (index < items.size - 1) text += ", "
        }
        return text
    }

    override fun nameChanged(currentName: String) {
        view?.findViewById<ImageView>(R.id.saveGeofenceNotificationButton)?.let {
            // Checks the parameter, which hides the property of the same name, so the button
            // reflects the new name before the property is updated below.
            setVisible(selectedItems.isNotEmpty() && currentName.isNotEmpty(), it)
        }
        view?.findViewById<TitleSubtitleView>(R.id.nameTextView)?.setSubtitle(currentName)
        this.currentName = currentName
    }

    override fun cancel() {
        // Cancelling with no name yet closes this screen; once a name exists, cancel leaves it
        // open.
        if (currentName.isEmpty()) {
            router.popController(this)
        }
    }

    /**
     * The event the eventListener above reacts to, carrying the chosen units.
     */
    data class OnItemsSelected(val items: List<ItemModel>) : ControllerEvent

    fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState?) {
        // A null result counts as a failure, and the error alert is shown without saving.
        if (geoFence == null) {
            notificationNotCreated()
        } else {
            this.geoFence = geoFence
            // The updated geofence is written back into args before saving, so a rebuilt
            // controller gets the new value.
            args.putParcelable(ARG_GEO_FENCE, geoFence)
            saveNotification()
        }
    }

    fun geoFencesGroupUpdated(geoFencesGroup: GeoFencesGroupModel?) {
        if (geoFencesGroup == null) {
            notificationNotCreated()
        } else {
            this.geoFencesGroup = geoFencesGroup
            // Mirrors geoFenceUpdated for groups: a null result shows the error, otherwise the
            // group is stored, written into args and saved.
            args.putParcelable(ARG_GEO_FENCES_GROUP, geoFencesGroup)
            saveNotification()
        }
    }
}
