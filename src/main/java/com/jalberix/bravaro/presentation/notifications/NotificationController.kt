/*
 * Hosts the notifications screen, which shows a history tab and a templates tab in a child router
 * and runs the multi-screen flow for creating a notification template. The create button opens a
 * type dialog whose choice is stored in the activity-scoped view model. Unit selection is then
 * pushed on the parent router, and the selected items arrive through controllerEventListener. From
 * there the chosen type decides the next screen: name, speed trigger, geofence selection or
 * parameter trigger. Trigger parameters are stored as JSON before the name screen, and nameChanged
 * builds the template for the presenter. Deletion mode swaps the toolbar and forwards select and
 * delete events to the current child through ViewEventHandler.
 */
package com.jalberix.bravaro.presentation.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.R
import com.jalberix.bravaro.data.repository.notification.NotificationAction
import com.jalberix.bravaro.domain.Features
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.BaseController
import com.jalberix.bravaro.presentation.ControllerEvent
import com.jalberix.bravaro.presentation.ControllerEventListener
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.model.ItemModel
import com.jalberix.bravaro.presentation.notifications.editing.NotificationsTriggerTypeController
import com.jalberix.bravaro.presentation.notifications.editing.SelectUnitsController
import com.jalberix.bravaro.presentation.notifications.editing.TriggerParameterListnerer
import com.jalberix.bravaro.presentation.notifications.editing.TriggerTypeObriDorController
import com.jalberix.bravaro.presentation.notifications.editing.TriggerTypeSpeed
import com.jalberix.bravaro.presentation.notifications.history.NotificationHistoryController
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateController
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.bravaro.presentation.notifications.type.createNotificationTypeSelectionDialog
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionController
import com.jalberix.bravaro.presentation.notifications.utils.getTextForNotificationType
import com.jalberix.bravaro.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.bravaro.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import app.ui.selection.ViewEvent
import com.jalberix.bravaro.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.bravaro.presentation.support.EditNameController
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.getDeviceNameForNotification
import com.jalberix.bravaro.presentation.util.disable
import com.jalberix.bravaro.presentation.util.enable
import kotlinx.android.synthetic.main.controller_notifications.view.*

class NotificationController :
    BaseController<NotificationContract.ContractView, NotificationContract.Presenter>(),
    NotificationContract.ContractView,
    NotificationsTriggerTypeController.TypeListener,
    EditNameController.EditNameListener,
    TriggerParameterListnerer,
    ViewEventHandler {

    // Scoped to the hosting MainActivity, so every screen in this flow that asks that activity for
    // NotificationViewModel gets the same instance. The first access must happen while attached:
    // it throws when activity is null, and the cast fails for any other activity type.
    private val viewModel: NotificationViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Controller is not attached to activity")
        ViewModelProvider(activity as MainActivity)[NotificationViewModel::class.java]
    }

    // Built once and shown again on later taps; cleared in onDestroyView so it is rebuilt against
    // the current activity.
    private var notificationTypeSelectionDialog: AlertDialog? = null
    // Kept only so onDestroyView can dismiss it together with the view.
    private var notificationDeletionDialog: AlertDialog? = null

    // Resolved from the view's controllerContainer on first access. Kotlin's lazy also caches a
    // null result, so the first call must come after the view exists.
    private val childRouter: Router? by lazy {
        view?.let { getChildRouter(it.controllerContainer) }
    }

    override fun createPresenter(): NotificationContract.Presenter =
        getComponent().getNotificationPresenter()

    // The tab listener is registered here, before onAttach may select a tab, so a restored
    // TEMPLATES selection reaches the listener.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View = container._inflate(R.layout.controller_notifications).apply {
        setupToolbar(this)
        setupTabLayout(this)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Restores the tab last saved by the presenter. For TEMPLATES, selecting the tab at the
        // enum ordinal triggers the listener, which sets the child root; this relies on ordinal
        // and tab position agreeing. HISTORY sets the root directly, because selecting an already
        // selected tab only reaches onTabReselected, which does nothing.
        when (presenter.getNotificationTab()) {
            NotificationTab.HISTORY -> {
                navigateToNotificationHistoryController()
            }
            NotificationTab.TEMPLATES -> {
                val tab = view.tabLayout.getTabAt(NotificationTab.TEMPLATES.ordinal)
                tab?.select()
            }
            else -> Unit
        }
    }

    // Dismisses both dialogs so neither stays on screen after the view is gone.
    override fun onDestroyView(view: View) {
        notificationDeletionDialog?.dismiss()
        notificationTypeSelectionDialog?.dismiss()
        notificationTypeSelectionDialog = null
        super.onDestroyView(view)
    }

    // Only a templates child reacts; the safe cast skips the history child and the case where
    // there is no child.
    override fun update(isActive: Boolean) {
        if (isActive) {
            (getNotificationChildController() as? NotificationTemplateController)?.handleViewEvent(
                NotificationControllerViewEvent.UpdateRecyclerView,
            )
        }
    }

    // invisible keeps the button's layout space, so the toolbar does not shift when access
    // changes.
    override fun onNotificationTemplateCreatingAccess(hasAccess: Boolean) {
        if (hasAccess) {
            view?.createNotificationTemplate?.visible()
        } else {
            view?.createNotificationTemplate?.invisible()
        }
    }

    // Stored for later use as the unit argument when the speed trigger screen is built.
    override fun onMeasure(measure: Int) {
        viewModel.measure = measure
    }

    // Popping the parent router to its root removes every screen pushed by the creation flow
    // (units, trigger, name) before the template list is refreshed.
    override fun onNotificationTemplateCreated() {
        parentController?.router?.popToRoot()
        (getNotificationChildController() as? NotificationTemplateController)?.handleViewEvent(
            NotificationControllerViewEvent.UpdateRecyclerView,
        )
    }

    // The speed check reads the type still stored from before, because the assignment comes after
    // the when. Example: with GEOFENCES stored, choosing SPEED pushes the speed screen. With SPEED
    // stored, choosing SPEED_GIS pushes nothing and only updates the stored type.
    override fun typeChanged(type: NotificationType) {
        when (type) {
            NotificationType.SOS -> navigateEditNameController()
            NotificationType.SPEED,
            NotificationType.SPEED_GIS,
            -> {
                if (viewModel.notificationType != NotificationType.SPEED &&
                    viewModel.notificationType != NotificationType.SPEED_GIS
                ) {
                    navigateToTriggerTypeSpeed()
                }
            }
            NotificationType.GEOFENCES -> navigateToGeoFenceSelectionController()
            NotificationType.PARAMETER_IN_MESSAGE -> {
                // Flattens the selection into unit ids: a group contributes all of its unitsIds,
                // and a single unit contributes its id. Example: a group with units 3 and 4 plus
                // unit 7 gives [3, 4, 7]. Duplicates are kept.
                val unitsIds = arrayListOf<Long>()
                viewModel.items.forEach {
                    if (it.isGroup) {
                        unitsIds.addAll(it.unitsIds)
                    } else {
                        unitsIds.add(it.id)
                    }
                }
                navigateToTriggerTypeObriDorController(unitsIds)
            }
            else -> Unit
        }
        // Stored after navigation, so later steps (nameChanged, the items event) see the new type.
        viewModel.notificationType = type
    }

    // Returns without creating anything when detached or when no type has been chosen yet. The
    // items and parameters JSON come from the earlier flow steps stored in the view model.
    override fun nameChanged(currentName: String) {
        val activity = activity ?: return

        val notificationType = viewModel.notificationType ?: return
        val notificationTemplateModel = NotificationTemplateModel(
            name = currentName,
            type = getTextForNotificationType(activity.applicationContext, notificationType),
            items = viewModel.items,
            validDates = "[]",
            trigger = notificationType,
            notificationControlParameters = viewModel.notificationControlParametersJson,
        )

        // The template is created directly when the local version check passes or the remote
        // feature is off. Otherwise the user is asked first: No creates it unchanged, and Yes adds
        // REGISTER_EVENT_FOR_UNIT before creating it. Cancelling the dialog any other way calls
        // neither callback, so no template is created.
        if (presenter.isLocalVersionLowerThan2204() ||
            !Features.isNotificationsActionEventEnabledRemote()
        ) {
            presenter.createNotificationTemplate(notificationTemplateModel)
        } else {
            showRegisterEventForUnitDialog(
                { presenter.createNotificationTemplate(notificationTemplateModel) },
                {
                    notificationTemplateModel.addNotificationAction(
                        NotificationAction.REGISTER_EVENT_FOR_UNIT,
                    )
                    presenter.createNotificationTemplate(notificationTemplateModel)
                },
            )
        }
    }

    // Called by the trigger screens that receive this controller as listener; the JSON is kept and
    // the flow moves on to naming.
    override fun parametersChanged(parameters: String) {
        onNotificationControlParametersChanged(parameters)
    }

    // Events come from the active child list. The count is mirrored into the view model so
    // deleteNotifications can choose singular or plural wording.
    override fun handleViewEvent(viewEvent: ViewEvent) {
        if (viewEvent is NotificationTabControllerViewEvent.UpdateSelectedCountView) {
            viewModel.selectedNotificationCount = viewEvent.count
            view?.selectedCount?.text = viewEvent.count.toString()
            // A zero count hides the badge instead of showing "0".
            if (viewEvent.count == 0) {
                view?.selectedCount?.gone()
            } else {
                view?.selectedCount?.visible()
            }
        } else if (viewEvent is NotificationTabControllerViewEvent.EnableSelectForDeletionButton) {
            view?.selectForDeletion?.enable()
        } else if (viewEvent is NotificationTabControllerViewEvent.DisableSelectForDeletionButton) {
            view?.selectForDeletion?.disable()
        } else if (viewEvent is NotificationTabControllerViewEvent.EnableDeleteSelectedButton) {
            view?.deleteSelected?.enable()
        } else if (viewEvent is NotificationTabControllerViewEvent.DisableDeleteSelectedButton) {
            view?.deleteSelected?.disable()
        } else if (viewEvent is NotificationTabControllerViewEvent.DisableDeletionMode) {
            view?.let { disableNotificationDeletionMode(it) }
        }
    }

    // The navigation icon only exists while in deletion mode, so this click acts as the close
    // button.
    private fun setupToolbar(view: View) {
        view.toolbar.setNavigationOnClickListener {
            disableNotificationDeletionMode(view)
        }

        view.selectForDeletion.setOnClickListener {
            enableNotificationDeletionMode(view)
        }
        view.createNotificationTemplate.setOnClickListener {
            val resources = resources
            val activity = activity
            // Push check is skipped while detached; the type selection still opens
            if (resources != null && activity != null) {
                presenter.checkPushes(resources.getString(R.string.app_name), activity.packageName, getDeviceNameForNotification())
            }

            // Logged on every tap, whether or not the push check ran.
            presenter.postAnalyticsEvent("path_notifications_new")
            selectNotificationType()
        }
        view.deleteSelected.setOnClickListener { deleteNotifications() }
    }

    private fun setupTabLayout(view: View) {
        view.tabLayout.addOnTabSelectedListener(OnNotificationTabSelectedListener())
    }

    // Hides the normal controls and shows a close icon. Delete starts disabled until a child
    // reports a selection via EnableDeleteSelectedButton.
    private fun enableNotificationDeletionMode(view: View) {
        view.selectForDeletion.gone()
        view.createNotificationTemplate.gone()
        view.tabLayout.gone()

        view.toolbar.navigationIcon = activity?.getDrawable(R.drawable.ic_close)
        view.toolbar.title = getString(R.string.select_notifications)

        view.deleteSelected.visible()
        view.deleteSelected.disable()
        view.selectAll.visible()
        // The child is looked up on each toggle, so the event reaches whichever list is on top at
        // that moment.
        view.selectAll.setOnCheckedChangeListener { _, isChecked ->
            getNotificationChildController()?.let { notificationController ->
                if (isChecked) {
                    notificationController.handleViewEvent(
                        NotificationControllerViewEvent.SelectAll,
                    )
                } else {
                    notificationController.handleViewEvent(
                        NotificationControllerViewEvent.UnselectAll,
                    )
                }
            }
        }

        (getNotificationChildController())?.handleViewEvent(
            NotificationControllerViewEvent.EnableDeletionMode,
        )
    }

    // Restores the normal toolbar and resets the badge and checkbox.
    private fun disableNotificationDeletionMode(view: View) {
        view.selectForDeletion.visible()
        view.createNotificationTemplate.visible()
        view.tabLayout.visible()

        view.toolbar.navigationIcon = null
        view.toolbar.title = getString(R.string.notifications)

        view.selectedCount.text = 0.toString()
        view.selectedCount.gone()

        view.deleteSelected.gone()
        view.selectAll.gone()
        // The listener is removed before unchecking, so resetting the box does not send
        // UnselectAll to the child.
        view.selectAll.setOnCheckedChangeListener(null)
        view.selectAll.isChecked = false

        (getNotificationChildController())?.handleViewEvent(
            NotificationControllerViewEvent.DisableDeletionMode,
        )
    }

    // Returns the top of the child backstack only if it handles view events. It returns null when
    // the router is unavailable, the backstack is empty or the top controller is not a
    // ViewEventHandler.
    private fun getNotificationChildController(): ViewEventHandler? {
        childRouter?.backstack?.takeIf { it.isNotEmpty() }?.last()
            ?.controller()?.let { controller ->
                if (controller is ViewEventHandler) {
                    return controller
                }
            }
        return null
    }

    // Must be called while attached, since activity is force-unwrapped.
    private fun showRegisterEventForUnitDialog(onCancel: () -> Unit, onOk: () -> Unit) {
        MaterialAlertDialogBuilder(activity!!)
            .setTitle(getString(R.string.enable_registration_of_events))
            .setMessage(getString(R.string.unit_event_registration_description))
            .setNegativeButton(getString(R.string.no)) { _, _ ->
                onCancel()
            }
            .setPositiveButton(getString(R.string.yes)) { _, _ ->
                onOk()
            }
            .show()
    }

    private fun deleteNotifications() {
        // Exactly one selected item uses the singular question; any other count, including 0, uses
        // the plural.
        val message = if (viewModel.selectedNotificationCount == 1) {
            getString(R.string.question_delete_notification)
        } else {
            getString(R.string.question_delete_notifications)
        }
        // Cancel does nothing. Delete tells the child to remove its selection and then leaves
        // deletion mode here.
        notificationDeletionDialog =
            MaterialAlertDialogBuilder(activity!!)
                .setMessage(message)
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.delete)) { _, _ ->
                    getNotificationChildController()?.handleViewEvent(
                        NotificationControllerViewEvent.DeleteSelected,
                    )
                    view?.let { disableNotificationDeletionMode(it) }
                }.show()
    }

    // Shared by the direct listener path and the geofence event path, so both store the JSON
    // before the name screen opens.
    private fun onNotificationControlParametersChanged(parametersJson: String) {
        viewModel.notificationControlParametersJson = parametersJson
        navigateEditNameController()
    }

    // The dialog is built only while attached and only if none exists yet. If detached with no
    // dialog, the tap shows nothing. Picking a type stores it and opens unit selection.
    private fun selectNotificationType() {
        activity?.let { activity ->
            if (notificationTypeSelectionDialog == null) {
                notificationTypeSelectionDialog =
                    createNotificationTypeSelectionDialog(activity) { notificationType ->
                        viewModel.notificationType = notificationType
                        navigateToSelectUnitsController()
                    }
            }
        }
        notificationTypeSelectionDialog?.show()
    }

    private fun navigateToSelectUnitsController() {
        // The push uses FadeChangeHandler(false), so the view underneath stays in place during the
        // fade.
        parentController?.router?.pushController(
            RouterTransaction.with(
                SelectUnitsController(true, null, this::class.qualifiedName),
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler()),
        )
    }

    // Starts with an empty name and passes this controller as listener, so a confirmed name
    // reaches nameChanged.
    private fun navigateEditNameController() {
        parentController?.router?.pushController(
            RouterTransaction.with(EditNameController("", this, this::class.qualifiedName))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler()),
        )
    }

    // Receives the measure captured by onMeasure and this controller as parameter listener.
    private fun navigateToTriggerTypeSpeed() {
        parentController?.router?.pushController(
            RouterTransaction.with(
                TriggerTypeSpeed("", "", viewModel.measure, this),
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler()),
        )
    }

    private fun navigateToGeoFenceSelectionController() {
        parentController?.router?.pushController(
            RouterTransaction.with(
                GeoFenceSelectionController(null, this::class.qualifiedName),
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler()),
        )
    }

    // Receives the flattened unit ids built by the caller, plus this controller as listener.
    private fun navigateToTriggerTypeObriDorController(unitsIds: List<Long>) {
        parentController?.router?.pushController(
            RouterTransaction.with(
                TriggerTypeObriDorController(unitsIds, "", this),
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler()),
        )
    }

    // setRoot replaces the child backstack, so switching tabs never stacks history and templates
    // on top of each other.
    private fun navigateToNotificationHistoryController() {
        childRouter?.setRoot(
            RouterTransaction.with(NotificationHistoryController()).tag("NotificationHistoryController"),
        )
    }

    private fun navigateToNotificationTemplateController() {
        childRouter?.setRoot(
            RouterTransaction.with(NotificationTemplateController()).tag("NotificationTemplateController"),
        )
    }

    // Position 0 means history; any other position means templates.
    private inner class OnNotificationTabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            if (tab.position == 0) {
                selectNotificationTab(NotificationTab.HISTORY)
            } else {
                selectNotificationTab(NotificationTab.TEMPLATES)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        /**
         * The tab is saved in the presenter before navigating, so onAttach can restore it later.
         */
        private fun selectNotificationTab(notificationTab: NotificationTab) {
            presenter.setNotificationTab(notificationTab)
            when (notificationTab) {
                NotificationTab.HISTORY -> {
                    navigateToNotificationHistoryController()
                }
                NotificationTab.TEMPLATES -> {
                    navigateToNotificationTemplateController()
                }
                else -> Unit
            }
        }
    }

    // Delivered through controllerEventListener below; the three types carry the results of the
    // units, name and geofence screens.
    data class OnItemsSelected(val items: List<ItemModel>) : ControllerEvent
    data class OnNotificationNameChanged(val notificationName: String) : ControllerEvent
    data class OnGeoFenceControlParametersChanged(val parametersJson: String) : ControllerEvent

    companion object {
        const val TAG = "NotificationController"
    }

    // OnItemsSelected stores the items first, then branches on the type chosen in the dialog.
    // Unlike typeChanged, speed types always push the speed screen here. Geofence parameters
    // follow the same store-then-name path as direct parameter changes, and a name event goes
    // straight to template creation.
    override val controllerEventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            if (controllerEvent is OnItemsSelected) {
                viewModel.items = controllerEvent.items
                viewModel.notificationType?.let { notificationType ->
                    when (notificationType) {
                        NotificationType.SOS -> navigateEditNameController()
                        // SPEED and SPEED_GIS open the speed trigger screen; other unlisted types
                        // fall to the no-op branch after unit selection.
                        NotificationType.SPEED,
                        NotificationType.SPEED_GIS,
                        -> navigateToTriggerTypeSpeed()
                        NotificationType.GEOFENCES -> navigateToGeoFenceSelectionController()
                        NotificationType.PARAMETER_IN_MESSAGE -> {
                            val unitsIds = arrayListOf<Long>()
                            // Uses the same flattening as typeChanged; group units are expanded
                            // and single units are added by id.
                            controllerEvent.items.forEach {
                                if (it.isGroup) {
                                    unitsIds.addAll(it.unitsIds)
                                } else {
                                    unitsIds.add(it.id)
                                }
                            }
                            navigateToTriggerTypeObriDorController(unitsIds)
                        }
                        else -> Unit
                    }
                }
            } else if (controllerEvent is OnGeoFenceControlParametersChanged) {
                onNotificationControlParametersChanged(controllerEvent.parametersJson)
            } else if (controllerEvent is OnNotificationNameChanged) {
                nameChanged(controllerEvent.notificationName)
            }
        }
    }
}
