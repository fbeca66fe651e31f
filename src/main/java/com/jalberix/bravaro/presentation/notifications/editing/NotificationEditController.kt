/*
 * Shows an editing screen for one notification template: its name, units, trigger type, trigger
 * settings and an event-registration switch. Every edit goes straight into the
 * notificationTemplate object, which is also stored in args so a restored controller gets the same
 * template. Child screens report back through the listener interfaces this class implements or
 * through ControllerEvent objects handled by controllerEventListener. Each reply updates the
 * template, pops a screen and refreshes the matching hint text. The presenter saves or deletes the
 * template and calls notificationUpdated or notificationDeleted, which close this screen.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.R
import com.jalberix.bravaro.data.repository.notification.NotificationAction
import com.jalberix.bravaro.domain.Features
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.ControllerEvent
import com.jalberix.bravaro.presentation.ControllerEventListener
import com.jalberix.bravaro.presentation.model.ItemModel
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionController
import com.jalberix.bravaro.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.bravaro.presentation.support.EditNameController
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.common.showYesNoDialog

class NotificationEditController(
    private val notificationTemplate: NotificationTemplateModel
) : BaseViewStateController<NotificationEditContract.ContractView, NotificationEditContract.Presenter, NotificationEditState>(),
    EditNameController.EditNameListener,
    TriggerParameterListnerer,
    NotificationEditContract.ContractView,
    NotificationsTriggerTypeController.TypeListener {
    init {
        // Storing the template under ARG_NOTIFICATION_TEMPLATE lets the Bundle constructor rebuild
        // the controller from its args.
        args.putParcelable(ARG_NOTIFICATION_TEMPLATE, notificationTemplate)
    }

    /**
     * Set only by typeChanged when the type really changes, and cleared by the next parameter
     * change, which then pops to TAG instead of one level.
     */
    private var isInEditTypeMode = false
    /**
     * Cached by onGeofencesLoaded and empty until then, so descriptions built earlier get no
     * geofence data.
     */
    private var geoFenceDomainEntities = emptyList<GeoFenceDomainEntity>()
    private var geoFenceGroups = emptyList<GeoFencesGroup>()

    private val controllerEventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            when (controllerEvent) {
                is OnItemsSelected -> {
                    // This replaces the template's list reference; the selection screen pushed by
                    // editItems is then popped.
                    notificationTemplate.items = controllerEvent.items
                    view?.findViewById<TextView>(
                        R.id.unitsHint
                    )?.text = formatItemsName(notificationTemplate.items)
                    router.popCurrentController()
                }
                is OnNotificationTypeSelected -> {
                    // Event-based route into the same logic as the TypeListener callback.
                    typeChanged(controllerEvent.notificationType)
                }
                is OnGeoFenceControlParametersChanged -> {
                    // Sent by GeoFenceSelectionController; it follows the same pop and refresh
                    // path as parametersChanged.
                    onNotificationControlParametersChanged(controllerEvent.parametersJson)
                }
            }
        }
    }

    /**
     * Joins item names with a comma and a space, with none after the last: items A, B, C give "A,
     * B, C", and an empty list gives "".
     */
    private fun formatItemsName(items: MutableList<ItemModel>): String {
        var res = ""
        items.forEachIndexed { i, item ->
            res += item.name
            if (i < items.size - 1) {
                res += ", "
            }
        }
        return res
    }


    data class OnNotificationTypeSelected(val notificationType: NotificationType) : ControllerEvent
    data class OnGeoFenceControlParametersChanged(val parametersJson: String) : ControllerEvent
    data class OnItemsSelected(val items: MutableList<ItemModel>) : ControllerEvent

    /**
     * Used when the controller is rebuilt from its args; the !! throws if the template arg is
     * missing.
     */
    @Suppress("unused")
    constructor(args: Bundle) : this(
        notificationTemplate = args.getParcelable(ARG_NOTIFICATION_TEMPLATE)!!
    )

    /**
     * Geofences load only while active; the result comes back through onGeofencesLoaded.
     */
    override fun update(isActive: Boolean) {
        if (isActive) {
            presenter.loadGeofences()
        }
    }

    override fun onGeofencesLoaded(
        geoFenceDomainEntities: List<GeoFenceDomainEntity>,
        geoFenceGroups: List<GeoFencesGroup>
    ) {
        this.geoFenceDomainEntities = geoFenceDomainEntities
        this.geoFenceGroups = geoFenceGroups
        // The geofence data is cached even when there is no view; activity!! throws if the
        // controller is detached.
        view
                ?.findViewById<TextView>(R.id.settingsTriggerTypeHint)
                ?.text = notificationTemplate.getDescription(activity!!,
                geoFenceDomainEntities,
                geoFenceGroups)
    }

    /**
     * Both presenter callbacks close this screen once the operation is reported done.
     */
    override fun notificationDeleted() {
        router.popCurrentController()
    }

    override fun notificationUpdated() {
        router.popCurrentController()
    }

    override fun nameChanged(currentName: String) {
        notificationTemplate.name = currentName
        view?.findViewById<TextView>(R.id.nameHint)?.text = notificationTemplate.name
    }

    override fun parametersChanged(parameters: String) {
        onNotificationControlParametersChanged(parameters)
    }

    /**
     * Example: the type is SPEED and GEOFENCES is picked, so the type is replaced, parameters
     * reset to "{}" and edit mode turns on. Picking the same type keeps the old parameters.
     */
    override fun typeChanged(type: NotificationType) {
        // If trigger type was changed we have to clear control parameters,
        // otherwise it will contain old parameters
        if (notificationTemplate.controlType != type) {
            notificationTemplate.controlType = type
            notificationTemplate.controlParameters = "{}"
            isInEditTypeMode = true
            // SOS has no settings screen, so one level is popped at once. Other new types wait for
            // their parameters and then pop to TAG.
            if (type == NotificationType.SOS) {
                router.popCurrentController()
            }
        } else {
            notificationTemplate.controlType = type
        }

        // view!! throws if this runs without a view.
        view!!.findViewById<TextView>(R.id.triggerTypeHint)
            .text = getNameForNotificationType(activity!!.applicationContext,
            notificationTemplate.controlType!!)

        // If special notification type is selected hide settings screen
        val visible = notificationTemplate.controlType != NotificationType.SOS
        // The settings row is shown for every type except SOS, so it reappears when switching away
        // from SOS.
        setVisible(visible, view!!.findViewById<LinearLayout>(R.id.settingsTriggerType))
    }

    /**
     * Hands out the listener that handles the three event classes declared above.
     */
    override fun getControllerEventListener(): ControllerEventListener? = controllerEventListener

    override fun createPresenter(): NotificationEditContract.Presenter {
        return component.notificationEditPresenter
    }

    override fun createViewState(): NotificationEditState?
            = NotificationEditState()

    override fun onNewViewStateInstance() {
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?): View {
        val rootView = container._inflate(R.layout.controller_notification_edit)

        rootView.findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener { activity?.onBackPressed() }

        rootView.findViewById<TextView>(R.id.nameHint)
                .text = notificationTemplate.name
        rootView.findViewById<TextView>(R.id.unitsHint)
                .text = formatItemsName(notificationTemplate.items)

        rootView.findViewById<LinearLayout>(R.id.name).apply {
            setOnClickListener { editName(notificationTemplate.name) }
        }
        rootView.findViewById<LinearLayout>(R.id.units).apply {
            setOnClickListener { editItems(notificationTemplate.items) }
        }

        // A template with no type yet keeps the layout's default trigger-type hint.
        if (notificationTemplate.controlType != null) {
            rootView.findViewById<TextView>(R.id.triggerTypeHint)
                    .text = getNameForNotificationType(activity!!.applicationContext,
                    notificationTemplate.controlType!!)
        }

        // If notification is SOS don't show settings. Because there are no settings for it
        if (notificationTemplate.controlType == NotificationType.SOS) {
            // Hides the row at creation; typeChanged toggles it later.
            setVisible(false, rootView.findViewById<LinearLayout>(R.id.settingsTriggerType))
        }

        // Trigger settings
        rootView.findViewById<LinearLayout>(R.id.settingsTriggerType)
                .apply {
                    // The click listener is attached even when the row is hidden.
                    setOnClickListener { editTriggerTypeSettings() }
                }

        setupRegisterEventForUnitView(rootView)

        rootView.findViewById<RelativeLayout>(R.id.delete)
                .setOnClickListener {
                    activity?.let { activity ->
                        val message = activity.getString(R.string.really_delete_notification)
                        // The delete request runs only after the user confirms; the presenter then
                        // calls notificationDeleted.
                        showYesNoDialog(activity, message, {
                            presenter.delete(notificationTemplate)
                        })
                    }
                }

        rootView.findViewById<ImageView>(R.id.editDone).apply {
            setOnClickListener {
                // Sends the whole template with all in-place edits; the analytics event is posted
                // right after the call.
                presenter.update(notificationTemplate)
                presenter.postAnalyticsEvent("path_notifications_edit")
            }
        }

        return rootView
    }

    override fun onLocalVersionIsLowerThan2204() {
        // Hides the event-registration row that setupRegisterEventForUnitView may have shown.
        view?.findViewById<LinearLayout>(R.id.registerEventForUnitLayout)?.gone()
    }
    /**
     * Picks a settings screen by trigger type and pushes it. Types with no case push nothing, so
     * the click does nothing.
     */
    private fun editTriggerTypeSettings() {
        val controller = when (notificationTemplate.controlType) {
            NotificationType.SPEED,
            NotificationType.SPEED_GIS -> {
                TriggerTypeSpeed(notificationTemplate.controlType!!.type,
                        notificationTemplate.controlParameters,
                        notificationTemplate.userMeasureSystem,
                        this@NotificationEditController)
            }

            NotificationType.PARAMETER_IN_MESSAGE -> {
                // Flattens items to unit ids: a group with units 3 and 4 plus unit 7 gives [3, 4,
                // 7].
                val ids = mutableListOf<Long>()
                notificationTemplate.items.forEach { if (it.isGroup) ids.addAll(it.unitsIds) else ids.add(it.id) }
                TriggerTypeObriDorController(
                    ids,
                    notificationTemplate.controlParameters,
                    this@NotificationEditController
                )
            }

            NotificationType.GEOFENCES -> {
                val smth = notificationTemplate.items.map { item -> item.id }
                // Gets the current parameters and this class's name. The result comes back as
                // OnGeoFenceControlParametersChanged.
                GeoFenceSelectionController(
                    notificationTemplate.controlParameters,
                    this::class.qualifiedName
                    )
            }
            else -> null
        }

        controller?.let {
            // The push handler keeps this view in place under the child, and the pop handler
            // removes the child's view.
            router.pushController(
                RouterTransaction.with(it)
                    .pushChangeHandler(FadeChangeHandler(removesFromViewOnPush = false))
                    .popChangeHandler(FadeChangeHandler(removesFromViewOnPush = true))
            )
        }
    }

    private fun editName(currentName: String) {
        // The new name returns through nameChanged.
        router.pushController(
                RouterTransaction.with(EditNameController(currentName, this@NotificationEditController))
                        .pushChangeHandler(FadeChangeHandler(removesFromViewOnPush = false))
                        .popChangeHandler(FadeChangeHandler(removesFromViewOnPush = true))
        )
    }

    private fun editItems(currentItems: MutableList<ItemModel>) {
        // The list kind is decided from the first item only: an empty list or a first non-group
        // item means a unit list.
        val isUnitList = currentItems.isEmpty() || !currentItems[0].isGroup
        router.pushController(
                RouterTransaction.with(
                    SelectUnitsController(
                        isUnitList,
                        currentItems,
                        this::class.qualifiedName!!
                    )
                )
                        .pushChangeHandler(FadeChangeHandler(removesFromViewOnPush = false))
                        .popChangeHandler(FadeChangeHandler(removesFromViewOnPush = true))
        )
    }

    /**
     * Setup [registerEventForUnit] view and save result to [notificationTemplate]
     *
     * If this param was set, add [NotificationAction.REGISTER_EVENT_FOR_UNIT] notification action.
     * These action will be used in the API when add/update notification
     *
     * If the remote feature is disabled and the action isn't set - hide [registerEventForUnit] view
     */
    private fun setupRegisterEventForUnitView(rootView: View) {
        // Matches the action by its value among the template's stored actions.
        val hasEventParam = notificationTemplate.actions.contains(NotificationAction.REGISTER_EVENT_FOR_UNIT.value)
        // The row is shown when the remote flag is on or the action is already set, so an existing
        // action can still be switched off.
        if (Features.isNotificationsActionEventEnabledRemote() || hasEventParam) {
            with (rootView) {
                findViewById<SwitchCompat>(R.id.registerEventForUnit).isChecked = hasEventParam
                // Each toggle changes the template at once; nothing is saved until editDone is
                // pressed.
                findViewById<SwitchCompat>(R.id.registerEventForUnit).setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        notificationTemplate.addNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
                    } else {
                        notificationTemplate.removeNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
                    }
                }
            }
        } else {
            rootView.findViewById<LinearLayout>(R.id.registerEventForUnitLayout)?.gone()
        }
    }

    /**
     * Stores new trigger parameters, pops the right screens and refreshes the settings
     * description.
     */
    private fun onNotificationControlParametersChanged(notificationControlParameters: String) {
        notificationTemplate.controlParameters = notificationControlParameters

        if (isInEditTypeMode) {
            isInEditTypeMode = false
            // After a type change, both the type screen and the settings screen are open, so the
            // router pops back to the transaction tagged TAG.
            router.popToTag(TAG)
        } else {
            router.popCurrentController()
        }

        // The description is rebuilt from the cached geofence lists, which are empty if they have
        // not loaded yet.
        view?.findViewById<TextView>(R.id.settingsTriggerTypeHint)?.text =
            notificationTemplate.getDescription(activity!!, geoFenceDomainEntities, geoFenceGroups)

    }

    override fun onRestored() {}
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    companion object {
        /**
         * The tag used by popToTag when returning after a type change.
         */
        const val TAG = "NotificationEditController"
        private const val LOG_TAG = "NotificationEditing"
        private const val ARG_NOTIFICATION_TEMPLATE = "notificationTemplate"
    }
}
