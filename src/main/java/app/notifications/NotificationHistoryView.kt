/*
 * Hosts the notifications tab in a Conductor controller. onCreateView builds the tabs and the
 * delete-mode controls and puts the history list into a child router. showTab swaps that router's
 * root between history and templates. A listener on the activity's navigation state is live
 * between attach and detach and opens tapped templates. selectionMode and the bound views hold the
 * delete mode. enterSelectionMode and leaveSelectionMode switch the controls and tell the list,
 * and every message to the list goes through sendToList to the router's top controller.
 */
package app.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.selection.ActionHandler
import app.ui.selection.ClearSelectionAction
import app.ui.selection.DeleteSelectionAction
import app.ui.selection.FilterSelectionAction
import app.ui.selection.GroupSelectionAction
import app.ui.selection.HideSelectionAction
import app.ui.selection.RefreshSelectionAction
import app.ui.selection.SelectAllAction
import app.ui.selection.ShowSelectionAction
import app.ui.selection.SortSelectionAction
import app.ui.selection.ToggleSelectionAction
import app.ui.selection.UpdateSelectedCountView
import app.ui.selection.ViewEvent
import app.notifications2.getNotificationName
import appupdate.Event2
import appupdate.EventListener
import com.bluelinelabs.conductor.Controller
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.MainActivity
import ui.NotificationTemplate2
import notification.flow.NotificationFlowController
import notifications.NotificationProcessingStatus
import app.ui.selection.ExportSelectionAction
import ui.NotificationTemplatesFragment
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.databinding.ControllerNotificationsBinding
import notificationhistory.NotificationHistoryFragment
import online.iotplatform.iotsolution.R
import utils.ViewUtils

/**
 * The notifications tab of the root screen: its tab bar and toolbar, and a child router that
 * holds the history list. The toolbar carries the list's delete mode: the list tells it (through
 * [handle]) whether it has messages and how many are selected, and it tells the list (through the
 * list's own ActionHandler) to enter or leave the mode, select all or none, and remove the
 * selected messages.
 */
class NotificationHistoryView : Controller, ActionHandler {

    /**
     * Conductor rebuilds controllers through the no-argument or the Bundle constructor, so both
     * must stay.
     */
    constructor() : super()
    constructor(args: Bundle) : super(args)

    /**
     * Non-null only between onCreateView and onDestroyView; every method that uses it returns
     * early when it is null.
     */
    private var binding: ControllerNotificationsBinding? = null
    private var historyRouter: Router? = null
    /**
     * Decides whether back only leaves the mode and whether the list's report of messages shows
     * the select button.
     */
    private var selectionMode = false

    fun getHistoryRouter(): Router? = historyRouter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerNotificationsBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.toolbar.title = resources?.getString(R.string.notifications)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.notification_history))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.notification_templates))
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.createNotificationTemplate.setOnClickListener { selectNotificationType() }
        binding.toolbar.setNavigationOnClickListener { leaveSelectionMode() }
        binding.selectForDeletion.setOnClickListener { enterSelectionMode() }
        // Checking the box sends ShowSelectionAction and unchecking sends HideSelectionAction.
        // showSelectionControls sets the same listener again after resetting the box.
        binding.selectAll.setOnCheckedChangeListener { _, checked ->
            sendToList(if (checked) ShowSelectionAction else HideSelectionAction)
        }
        // The list gets SelectAllAction before the ClearSelectionAction that leaving the mode
        // sends.
        binding.deleteSelected.setOnClickListener {
            sendToList(SelectAllAction)
            leaveSelectionMode()
        }
        // The delete-mode controls show only once the list reports messages.
        ViewUtils.hide(binding.selectForDeletion)
        showSelectionControls(false)

        val router = getChildRouter(binding.controllerContainer)
        historyRouter = router
        // A rebuilt view gets back the child router with its backstack, so the root is set only
        // the first time; setting it again would replace the list on screen.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(NotificationHistoryFragment()))
        }
        return binding.root
    }

    override fun onAttach(view: View) {
        // Added here and removed in onDetach, so template taps and flow results reach this
        // controller only while its view is attached.
        super.onAttach(view)
        (activity as? MainActivity)?.navigationState?.addListener(templateClickListener)
    }

    override fun onDetach(view: View) {
        (activity as? MainActivity)?.navigationState?.removeListener(templateClickListener)
        super.onDetach(view)
    }

    /**
     * A tap on a template of the list opens it in the notification flow; a notification saved there
     * reloads the list.
     */
    private val templateClickListener = object : EventListener {
        override fun onEvent(event: Event2) {
            // Other events and other processing statuses are ignored.
            if (event is TemplateClick) openTemplate(event.template)
            if (event is NotificationFlowController.OnNotificationProcessingStatus &&
                event.notificationProcessingStatus == NotificationProcessingStatus.SUCCESS
            ) {
                sendToList(ExportSelectionAction)
            }
        }
    }

    /** Tab 0 holds the history list, tab 1 the templates list with the create button. */
    private fun showTab(position: Int) {
        val binding = binding ?: return
        // Delete mode ends first, so the old list gets ClearSelectionAction before it is replaced.
        leaveSelectionMode()
        ViewUtils.setVisible(position == 1, binding.createNotificationTemplate)
        // The select button stays hidden until the new list reports messages.
        ViewUtils.hide(binding.selectForDeletion)
        // setRoot replaces the whole backstack, so each switch creates the other tab's list anew.
        historyRouter?.setRoot(
            RouterTransaction.with(if (position == 1) NotificationTemplatesFragment() else NotificationHistoryFragment())
        )
    }

    /** The trigger types the notification flow can create. */
    private fun selectNotificationType() {
        val activity = activity ?: return
        // The dialog's items follow this order, and the tapped index picks from it.
        val types = listOf(NotificationType.SOS, NotificationType.GEOFENCES, NotificationType.SPEED, NotificationType.PARAMETER_IN_MESSAGE)
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.new_notification)
            .setItems(types.map { getNotificationName(activity, it) }.toTypedArray()) { _, which ->
                openTemplate(NotificationTemplate2(types[which]))
            }
            .show()
    }

    private fun openTemplate(template: NotificationTemplate2) {
        (activity as? MainActivity)?.appComponent?.getAppNavigator()?.openNotificationTemplate(template)
    }

    override fun onDestroyView(view: View) {
        // The views go with the view; handle and the mode methods then do nothing until the next
        // onCreateView.
        binding = null
        super.onDestroyView(view)
    }

    override fun handleBack(): Boolean {
        // Back in delete mode only leaves the mode; otherwise the controller's default handling
        // applies.
        if (selectionMode) {
            leaveSelectionMode()
            return true
        }
        return super.handleBack()
    }

    /** A template of the list was tapped (sent on the activity's navigation state). */
    data class TemplateClick(val template: NotificationTemplate2) : Event2

    override fun handle(event: ViewEvent) {
        val binding = binding ?: return
        when (event) {
            // The list has messages: delete mode can be entered.
            GroupSelectionAction -> if (!selectionMode) ViewUtils.show(binding.selectForDeletion)
            // The list is empty: nothing to select.
            SortSelectionAction -> {
                if (selectionMode) leaveSelectionMode()
                ViewUtils.hide(binding.selectForDeletion)
            }
            // Leaving the mode here sends ClearSelectionAction back to the list.
            RefreshSelectionAction -> leaveSelectionMode()
            is UpdateSelectedCountView -> binding.selectedCount.text = event.count.toString()
            // DeleteSelectionAction disables the delete button and FilterSelectionAction enables
            // it; enterSelectionMode starts it disabled.
            DeleteSelectionAction -> binding.deleteSelected.isEnabled = false
            FilterSelectionAction -> binding.deleteSelected.isEnabled = true
        }
    }

    private fun enterSelectionMode() {
        val binding = binding ?: return
        selectionMode = true
        // Each entry into the mode starts at count 0; the list's UpdateSelectedCountView changes
        // it afterwards.
        binding.selectedCount.text = "0"
        binding.deleteSelected.isEnabled = false
        ViewUtils.hide(binding.selectForDeletion)
        showSelectionControls(true)
        sendToList(ToggleSelectionAction)
    }

    private fun leaveSelectionMode() {
        val binding = binding ?: return
        // Does nothing outside the mode, so a tab switch, back or a report from the list may call
        // it freely, and the list gets ClearSelectionAction once per mode.
        if (!selectionMode) return
        selectionMode = false
        showSelectionControls(false)
        ViewUtils.show(binding.selectForDeletion)
        sendToList(ClearSelectionAction)
    }

    private fun showSelectionControls(visible: Boolean) {
        val binding = binding ?: return
        // Unchecking here must not reach the list as a "select none".
        binding.selectAll.setOnCheckedChangeListener(null)
        binding.selectAll.isChecked = false
        binding.selectAll.setOnCheckedChangeListener { _, checked ->
            sendToList(if (checked) ShowSelectionAction else HideSelectionAction)
        }
        // The three controls show and hide together; the box is unchecked either way.
        ViewUtils.setVisible(visible, binding.selectAll, binding.selectedCount, binding.deleteSelected)
    }

    /**
     * Only the child router's top controller gets the event, and only if it is an ActionHandler;
     * otherwise, or before the router exists, the event is dropped.
     */
    private fun sendToList(event: ViewEvent) {
        (historyRouter?.backstack?.lastOrNull()?.controller as? ActionHandler)?.handle(event)
    }
}
