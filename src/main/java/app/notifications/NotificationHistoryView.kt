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
import com.bluelinelabs.conductor.Controller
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

    constructor() : super()
    constructor(args: Bundle) : super(args)

    private var binding: ControllerNotificationsBinding? = null
    private var historyRouter: Router? = null
    private var selectionMode = false

    fun getHistoryRouter(): Router? = historyRouter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerNotificationsBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.toolbar.title = resources?.getString(R.string.notifications)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.notification_history))
        binding.toolbar.setNavigationOnClickListener { leaveSelectionMode() }
        binding.selectForDeletion.setOnClickListener { enterSelectionMode() }
        binding.selectAll.setOnCheckedChangeListener { _, checked ->
            sendToList(if (checked) ShowSelectionAction else HideSelectionAction)
        }
        binding.deleteSelected.setOnClickListener {
            sendToList(SelectAllAction)
            leaveSelectionMode()
        }
        // The delete-mode controls show only once the list reports messages.
        ViewUtils.hide(binding.selectForDeletion)
        showSelectionControls(false)

        val router = getChildRouter(binding.controllerContainer)
        historyRouter = router
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(NotificationHistoryFragment()))
        }
        return binding.root
    }

    override fun onDestroyView(view: View) {
        binding = null
        super.onDestroyView(view)
    }

    override fun handleBack(): Boolean {
        if (selectionMode) {
            leaveSelectionMode()
            return true
        }
        return super.handleBack()
    }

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
            RefreshSelectionAction -> leaveSelectionMode()
            is UpdateSelectedCountView -> binding.selectedCount.text = event.count.toString()
            DeleteSelectionAction -> binding.deleteSelected.isEnabled = false
            FilterSelectionAction -> binding.deleteSelected.isEnabled = true
        }
    }

    private fun enterSelectionMode() {
        val binding = binding ?: return
        selectionMode = true
        binding.selectedCount.text = "0"
        binding.deleteSelected.isEnabled = false
        ViewUtils.hide(binding.selectForDeletion)
        showSelectionControls(true)
        sendToList(ToggleSelectionAction)
    }

    private fun leaveSelectionMode() {
        val binding = binding ?: return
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
        ViewUtils.setVisible(visible, binding.selectAll, binding.selectedCount, binding.deleteSelected)
    }

    private fun sendToList(event: ViewEvent) {
        (historyRouter?.backstack?.lastOrNull()?.controller as? ActionHandler)?.handle(event)
    }
}
