/*
 * Shows the user's notification templates in a RecyclerView and lets them toggle, open,
 * swipe-delete or multi-select them. The presenter pushes data in through the TemplatesView
 * callbacks (showGeoFenceItems, showGeoFencesAndGroups, setGeoFenceSelected, setEditMode), and the
 * inner adapter renders it. Fields such as editable, selectionMode and the geofence lists are
 * shared state read by every bind. Parent-level selection events arrive through handle(). List
 * changes are reported back to the parent controller as selection actions, so that the parent's
 * toolbar can follow the list's state.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.NotificationBaseFragment
import ui.binding.FragmentNotificationTemplatesBinding
import com.jalberix.bravaro.databinding.ItemNotificationTemplateBinding
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.MainActivity
import common.ItemSwipeListener
import common.SelectionCallbackHelper
import utils.hide
import utils.setVisible
import utils.show
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.notifications.NotificationHistoryView
import online.iotplatform.iotsolution.R
import app.ui.selection.ActionHandler
import app.ui.selection.ClearSelectionAction
import app.ui.selection.DeleteSelectionAction
import app.ui.selection.ExportSelectionAction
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

class NotificationTemplatesFragment : NotificationBaseFragment<TemplatesView, TemplatesPresenter>(), TemplatesView, ActionHandler {

    private lateinit var binding: FragmentNotificationTemplatesBinding
    /**
     * Resolved once, on first use, by casting parentController. If the parent is not a
     * NotificationHistoryView this stays null, and every parent notification below is silently
     * skipped.
     */
    private val parentPresenter: NotificationHistoryView? by lazy {
        parentController as? NotificationHistoryView
    }
    /**
     * Created with the fragment rather than the view, so the template list outlives view
     * recreation; setupRecycler reattaches this same instance.
     */
    private val adapter = TemplatesAdapter()

    /**
     * Kept here rather than in the adapter because every row's description is built from these
     * lists at bind time.
     */
    private var geoFences: List<GeoFenceDomainEntity> = emptyList()
    private var geoFenceGroups: List<GeoFencesGroup> = emptyList()
    private var editable = true
    private var selectionMode = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and assigned only here, so any helper that touches it must run after
        // this or be guarded by the view null check.
        binding = FragmentNotificationTemplatesBinding.inflate(inflater, container, false)
        setupRecycler()
        return binding.root
    }

    override fun onAttach(view: View) {
        // Templates are reloaded on every attach, not just the first.
        loadTemplates()
    }

    override fun getModel(): TemplatesModel = component.getTemplatesModel()

    override fun setEditMode(state: Boolean) {
        editable = state
        // A full rebind is needed because each row reads editable to show or hide its enable
        // switch and to allow opening.
        adapter.notifyDataSetChanged()
    }

    override fun setGeoFenceSelected(id: Long, state: Boolean) {
        adapter.updateTemplateEnabled(id, state)
    }

    override fun showGeoFencesAndGroups(
        geoFences: List<GeoFenceDomainEntity>,
        geoFenceGroups: List<GeoFencesGroup>
    ) {
        // An empty list never overwrites one received earlier, so the last non-empty geofences or
        // groups remain in use.
        if (geoFences.isNotEmpty()) {
            this.geoFences = geoFences
        }
        if (geoFenceGroups.isNotEmpty()) {
            this.geoFenceGroups = geoFenceGroups
        }
        adapter.notifyDataSetChanged()
    }

    override fun showGeoFenceItems(templates: List<NotificationTemplate2>) {
        adapter.setTemplates(templates)
        if (templates.isNotEmpty()) {
            hideEmptyView()
        } else {
            showEmptyView()
        }
        hideProgress()
    }

    override fun handle(viewEvent: ViewEvent) {
        // selectionMode only changes on Toggle (on) and Clear (off); the other events act on the
        // adapter's rows without changing the mode.
        when (viewEvent) {
            ToggleSelectionAction -> {
                selectionMode = true
                // Rows must be rebound so they swap the enable switch for the selection checkbox.
                adapter.notifyDataSetChanged()
            }
            ClearSelectionAction -> {
                selectionMode = false
                adapter.deselectAll()
            }
            ExportSelectionAction -> loadTemplates()
            ShowSelectionAction -> adapter.selectAll()
            HideSelectionAction -> adapter.deselectAll()
            SelectAllAction -> adapter.removeSelected()
        }
    }

    private fun showEmptyView() {
        // Guarded because the presenter can call back when there is no view, and binding may not
        // yet be assigned.
        if (view != null) {
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    private fun hideEmptyView() {
        if (view != null) {
            binding.emptyView.visibility = View.GONE
        }
    }

    private fun setupRecycler() {
        with(binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = this@NotificationTemplatesFragment.adapter
            activity?.let {
                val callback = SelectionCallbackHelper(
                    it,
                    this@NotificationTemplatesFragment.adapter,
                    R.color.background_critical,
                    R.drawable.ic_notification_delete
                )
                // The swipe helper is attached only when an activity is available, so
                // swipe-to-delete is absent otherwise.
                ItemTouchHelper(callback).attachToRecyclerView(this)
            }
        }
    }

    // Templates whose parameters the editor does not support cannot be opened for editing
    private fun isTemplateEditable(template: NotificationTemplate2): Boolean {
        // A template with no type is never editable. Parameters that are empty or the literal text
        // "null" are treated as an empty JSON object, which passes both checks below.
        if (template.type == null) {
            return false
        }
        if (template.type == NotificationType.PARAMETER_IN_MESSAGE) {
            val params = if (template.parameters.isNotEmpty() && template.parameters != "null") {
                JsonParser().parse(template.parameters).asJsonObject
            } else {
                JsonObject()
            }
            // For example, parameters {"kind":1} make the template non-editable, while {"kind":0}
            // or no kind key let the check continue.
            if (params.has("kind") && params.get("kind").asInt != 0) {
                return false
            }
        }
        if (template.type == NotificationType.SPEED) {
            val params = if (template.parameters.isNotEmpty() && template.parameters != "null") {
                JsonParser().parse(template.parameters).asJsonObject
            } else {
                JsonObject()
            }
            // Presence of the key alone decides: {"min_idle_time":60} blocks editing whatever the
            // value is.
            if (params.has("min_idle_time")) {
                return false
            }
        }
        return NotificationType.values().contains(template.type)
    }

    private fun loadTemplates() {
        // The progress bar is hidden again in showGeoFenceItems once the presenter delivers
        // templates.
        showProgress()
        presenter.onBackPressed()
    }

    private fun hideProgress() {
        if (view != null) {
            setVisible(false, binding.progressBar)
        }
    }

    fun showProgress() {
        if (view != null) {
            setVisible(true, binding.progressBar)
        }
    }

    private inner class TemplatesAdapter : RecyclerView.Adapter<TemplatesAdapter.TemplateViewHolder>(), ItemSwipeListener {

        /**
         * Holds the same template objects the presenter supplied, so isSelected and flags changes
         * made here mutate those objects directly.
         */
        private val templates = mutableListOf<NotificationTemplate2>()

        fun setTemplates(templates: List<NotificationTemplate2>) {
            this.templates.clear()
            this.templates.addAll(templates)
            notifyDataSetChanged()
            // Tells the parent whether the list is empty (SortSelectionAction) or has items
            // (GroupSelectionAction).
            parentPresenter?.handle(if (this.templates.isEmpty()) SortSelectionAction else GroupSelectionAction)
        }

        private fun deleteTemplate(template: NotificationTemplate2) {
            // The presenter receives the template before it is removed locally; the row disappears
            // regardless of the presenter's outcome.
            presenter.showGeoFenceList(listOf(template))
            templates.remove(template)
            notifyDataSetChanged()
            if (templates.isEmpty()) {
                showEmptyView()
                // Emptying the list while in selection mode additionally sends
                // RefreshSelectionAction before SortSelectionAction.
                if (selectionMode) {
                    parentPresenter?.handle(RefreshSelectionAction)
                }
                parentPresenter?.handle(SortSelectionAction)
            }
        }

        fun removeSelected() {
            // Selected templates are collected first, because removeAll below would discard them.
            // Unlike deleteTemplate, no RefreshSelectionAction is sent when the list empties.
            presenter.showGeoFenceList(templates.filter { it.isSelected })
            templates.removeAll { it.isSelected }
            notifyDataSetChanged()
            if (templates.isEmpty()) {
                showEmptyView()
                parentPresenter?.handle(SortSelectionAction)
            }
        }

        fun selectAll() {
            // Flags are set on the model, and the rebind copies them into each checkbox.
            templates.forEach { it.isSelected = true }
            notifyDataSetChanged()
        }

        fun deselectAll() {
            templates.forEach { it.isSelected = false }
            notifyDataSetChanged()
        }

        // Bit 2 of the flags marks a disabled template
        fun updateTemplateEnabled(id: Long, state: Boolean) {
            // Rows are matched by id. An unknown id is ignored.
            val index = templates.indexOfFirst { it.id == id }
            if (index >= 0) {
                // Example: flags 5 (binary 101) become 7 when disabled (setting bit 2) and return
                // to 5 when enabled (clearing it). Other bits are untouched.
                templates[index].flags = if (!state) {
                    templates[index].flags or 2
                } else {
                    templates[index].flags and 2.inv()
                }
                notifyItemChanged(index)
            }
        }

        override fun onItemSwiped(position: Int) {
            // The swipe only asks for confirmation; the item is removed solely by the positive
            // button.
            AlertDialogBuilder(activity!!)
                .setMessage(getStringOrEmpty(R.string.question_delete_notification))
                .setNegativeButton(getStringOrEmpty(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getStringOrEmpty(R.string.delete)) { _, _ ->
                    deleteTemplate(templates[position])
                }
                .setOnDismissListener {
                    // Runs on every dismissal, including cancel, so the swiped row is redrawn
                    // instead of staying swiped off screen.
                    notifyItemChanged(position)
                }
                .show()
        }

        override fun getItemCount(): Int = templates.size

        override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
            holder.bind(templates[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
            return TemplateViewHolder(
                ItemNotificationTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        inner class TemplateViewHolder(private val binding: ItemNotificationTemplateBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(template: NotificationTemplate2) {

                // SPEED and SPEED_GIS share one icon. Any type not listed, including a null type,
                // gets the common icon.
                val iconRes = when (template.type) {
                    NotificationType.GEOFENCES -> R.drawable.ic_notification_type_geofences
                    NotificationType.PARAMETER_IN_MESSAGE -> R.drawable.ic_notification_type_parameter_in_message
                    NotificationType.SOS -> R.drawable.ic_notification_type_sos
                    NotificationType.SPEED, NotificationType.SPEED_GIS -> R.drawable.ic_notification_type_speed
                    NotificationType.DIGITAL_INPUT -> R.drawable.ic_notification_type_digital_input
                    NotificationType.SENSOR_VALUE -> R.drawable.ic_notification_type_sensor_value
                    NotificationType.OUTAGE -> R.drawable.ic_notification_type_outage
                    NotificationType.SMS -> R.drawable.ic_notification_type_sms
                    NotificationType.INTERPOSITION -> R.drawable.ic_notification_type_interposition
                    NotificationType.ADDRESS -> R.drawable.ic_notification_type_address
                    NotificationType.MESSAGES_COUNTER -> R.drawable.ic_notification_type_messages_counter
                    NotificationType.FUEL_FILLING -> R.drawable.ic_notification_type_fuel_filling
                    NotificationType.FUEL_THEFT -> R.drawable.ic_notification_type_fuel_theft
                    NotificationType.ROUTE_CONTROL -> R.drawable.ic_notification_type_route_control
                    NotificationType.DRIVER -> R.drawable.ic_notification_type_driver
                    NotificationType.TRAILER -> R.drawable.ic_notification_type_traler
                    NotificationType.TAG -> R.drawable.ic_notification_type_tag
                    NotificationType.TAG_ALARM -> R.drawable.ic_notification_type_tag_alarm
                    NotificationType.SERVICE_INTERVALS -> R.drawable.ic_notification_type_service_intervals
                    else -> R.drawable.ic_notification_type_common
                }
                binding.notificationTypeIcon.setImageDrawable(activity?.getDrawable(iconRes))

                binding.notificationTemplateName.text = template.name
                val description = template.describe(binding.notificationTemplateHint.context, geoFences, geoFenceGroups)
                // The hint text is always set but only visible for editable templates with a
                // non-empty description.
                val showDescription = isTemplateEditable(template) && description.isNotEmpty()
                setVisible(showDescription, binding.notificationTemplateHint)
                binding.notificationTemplateHint.text = description
                setVisible(editable, binding.enableNotification)
                // Checked means bit 2 is clear: flags 5 show checked, flags 7 unchecked.
                binding.enableNotification.isChecked = (template.flags and 2) != 2
                binding.enableNotification.setOnClickListener {
                    // Only the presenter is told here; the row's flags change when
                    // setGeoFenceSelected reaches updateTemplateEnabled.
                    presenter.setGeoFenceChecked(template, binding.enableNotification.isChecked)
                }
                binding.root.setOnClickListener {
                    if (selectionMode) {
                        // Toggling the checkbox fires its change listener below, which updates the
                        // model and the parent's count.
                        binding.selectForDeletion.isChecked = !binding.selectForDeletion.isChecked
                    } else if (isTemplateEditable(template) && editable) {
                        (activity as? MainActivity)?.navigationState?.dispatch(NotificationHistoryView.TemplateClick(template))
                    } else {
                        // Rows that fail isTemplateEditable, or any row while editing is off, show
                        // a message instead of opening.
                        showSnackbar(getStringOrEmpty(R.string.alert_notification_template_cannot_be_edited))
                    }
                }
                if (selectionMode) {
                    binding.enableNotification.hide()
                    binding.selectForDeletion.show()
                    // The old listener is removed before isChecked is set, so a recycled holder
                    // does not write this template's state into the previous template or send
                    // spurious count updates.
                    binding.selectForDeletion.setOnCheckedChangeListener(null)
                    binding.selectForDeletion.isChecked = template.isSelected
                    binding.selectForDeletion.setOnCheckedChangeListener { _, isChecked ->
                        template.isSelected = isChecked
                        // The count is recomputed over all templates on each change. For example,
                        // 3 selected sends UpdateSelectedCountView(3) and then
                        // FilterSelectionAction; 0 selected sends DeleteSelectionAction.
                        val filterSize = templates.filter { it.isSelected }.size
                        parentPresenter?.handle(UpdateSelectedCountView(filterSize))
                        val command = if (filterSize != 0) FilterSelectionAction else DeleteSelectionAction
                        parentPresenter?.handle(command)
                    }
                } else {
                    binding.enableNotification.show()
                    binding.selectForDeletion.hide()
                    // The listener is also cleared outside selection mode, so setting isChecked
                    // here reports nothing to the parent.
                    binding.selectForDeletion.setOnCheckedChangeListener(null)
                    binding.selectForDeletion.isChecked = template.isSelected
                }
            }

        }
    }

    companion object
}
