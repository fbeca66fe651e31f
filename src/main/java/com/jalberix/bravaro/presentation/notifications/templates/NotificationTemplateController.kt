/*
 * Shows the user's notification templates as a list, lets them be switched on or off and opened
 * for editing, and supports deleting by swipe or by multi-selection. Loading starts on attach with
 * the progress bar shown; the presenter then answers through the onNotificationTemplates,
 * onGeoFences, onNotificationTemplateEditingAccess and onNotificationTemplateState callbacks. The
 * parent NotificationController drives deletion mode and selection through handleViewEvent, and
 * receives NotificationTabControllerViewEvent messages back about selected counts and button
 * state. Rows read the controller's deletion flag, editing access and geofence lists only when
 * they are bound, so each change to these is followed by a rebind.
 */
package com.jalberix.bravaro.presentation.notifications.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.BaseController
import com.jalberix.bravaro.presentation.notifications.NotificationController
import com.jalberix.bravaro.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.bravaro.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import app.ui.selection.ViewEvent
import com.jalberix.bravaro.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.bravaro.presentation.support.SwipeToDeleteCallback
import com.jalberix.bravaro.presentation.support.Swipeable
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.common.showSnackbar
import com.jalberix.bravaro.presentation.support.views.EmptyListHint
import com.jalberix.bravaro.presentation.support.views.IconImageView

/**
 * Acts both as the contract view the presenter calls back and as the handler for view events sent
 * by the parent controller.
 */
class NotificationTemplateController :
    BaseController<NotificationTemplateContract.ContractView, NotificationTemplateContract.Presenter>(),
    NotificationTemplateContract.ContractView,
    ViewEventHandler {

    companion object {
        const val TAG = "NotificationTemplateController"
    }

    /**
     * Read by every row in bind; it only takes effect on screen after the adapter rebinds.
     */
    private var deletionModeEnabled = false
    /**
     * Resolves to null when the parent is not a NotificationController, and then every message to
     * the parent is skipped by the safe calls.
     */
    private val notificationController
        by lazy { parentController as? NotificationController }
    private val notificationTemplatesAdapter = NotificationTemplatesAdapter()
    /**
     * Starts as true, so switches stay visible and rows stay editable until the presenter reports
     * otherwise.
     */
    private var hasAccessToNotificationTemplateEditing = true
    /**
     * Passed to each template's getDescription to build the hint line; both lists start empty
     * until onGeoFences supplies them.
     */
    private var geoFences = emptyList<GeoFenceDomainEntity>()
    private var geoFenceGroups = emptyList<GeoFencesGroup>()

    override fun createPresenter(): NotificationTemplatePresenter {
        return component.notificationTemplatePresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_notification_templates)
        // The adapter is attached here, when the view is created, so the RecyclerView already has
        // it when templates arrive.
        setupNotificationTemplatesAdapter(view)
        return view
    }

    override fun onAttach(view: View) {
        // Runs on every attach, so templates are fetched again each time the controller returns to
        // the screen.
        loadNotificationTemplates()
    }

    override fun onGeoFences(geoFences: List<GeoFenceDomainEntity>, geoFenceGroups: List<GeoFencesGroup>) {
        // An empty incoming list keeps the list already stored, so a later empty result never
        // clears names that are already known.
        if (geoFences.isNotEmpty()) {
            this.geoFences = geoFences
        }
        if (geoFenceGroups.isNotEmpty()) {
            this.geoFenceGroups = geoFenceGroups
        }
        // A full rebind is needed because every row's hint text depends on these lists.
        notificationTemplatesAdapter.notifyDataSetChanged()
    }

    override fun onNotificationTemplateEditingAccess(hasAccess: Boolean) {
        hasAccessToNotificationTemplateEditing = hasAccess
        // Rebinds so each switch's visibility and each row's click behaviour follow the new access
        // value.
        notificationTemplatesAdapter.notifyDataSetChanged()
    }

    override fun onNotificationTemplates(templates: List<NotificationTemplateModel>) {
        // addAll replaces the current list, and the empty hint is chosen from the incoming list
        // alone.
        notificationTemplatesAdapter.addAll(templates)
        if (templates.isNotEmpty()) {
            hideHint()
        } else {
            showHint()
        }
        hideProgressBar()
    }

    override fun onNotificationTemplateState(templateId: Long, enabled: Boolean) {
        notificationTemplatesAdapter.updateState(templateId, enabled)
    }

    /**
     * Events not matched here are ignored.
     */
    override fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            NotificationControllerViewEvent.UpdateRecyclerView -> {
                loadNotificationTemplates()
            }

            NotificationControllerViewEvent.EnableDeletionMode -> {
                deletionModeEnabled = true
                // Rebinds so each row hides its switch and shows its selection checkbox.
                notificationTemplatesAdapter.notifyDataSetChanged()
            }

            NotificationControllerViewEvent.DisableDeletionMode -> {
                deletionModeEnabled = false
                // unselectAll also rebinds, which hides the checkboxes now that the flag is false,
                // and clears any selection left over from the last session.
                notificationTemplatesAdapter.unselectAll()
            }

            NotificationControllerViewEvent.SelectAll -> notificationTemplatesAdapter.selectAll()
            NotificationControllerViewEvent.UnselectAll -> notificationTemplatesAdapter.unselectAll()
            NotificationControllerViewEvent.DeleteSelected -> notificationTemplatesAdapter.deleteSelected()
        }
    }

    fun showProgressBar() {
        // Does nothing while the controller has no view, for example after it is detached.
        view?.let { setVisible(true, it.findViewById<ProgressBar>(R.id.progressBar)) }
    }

    private fun hideProgressBar() {
        view?.let { setVisible(false, it.findViewById<ProgressBar>(R.id.progressBar)) }
    }

    private fun showHint() {
        view?.findViewById<EmptyListHint>(R.id.hint)?.visibility = View.VISIBLE
    }

    private fun hideHint() {
        view?.findViewById<EmptyListHint>(R.id.hint)?.visibility = View.GONE
    }

    /**
     * `with(view)` lets the RecyclerView be looked up without repeating the view.
     */
    private fun setupNotificationTemplatesAdapter(view: View) = with(view) {
        findViewById<RecyclerView>(R.id.notificationTemplates).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = notificationTemplatesAdapter

            // Swipe-to-delete is only attached when an activity is present; the adapter implements
            // Swipeable, so a swipe ends in its swipe method.
            activity?.let {
                ItemTouchHelper(
                    SwipeToDeleteCallback(
                        context = it,
                        swipeable = notificationTemplatesAdapter,
                        background = R.color.background_critical,
                        swipeIcon = R.drawable.ic_notification_delete
                    )
                )
                    .attachToRecyclerView(this)
            }
        }
    }

    /**
     * Rules: a null type is unsupported; PARAMETER_IN_MESSAGE is unsupported when its parameters
     * have a non-zero "kind"; SPEED is unsupported when its parameters contain "min_idle_time";
     * otherwise the result is whether the type is in NotificationType.values().
     */
    private fun isNotificationTemplateSupport(template: NotificationTemplateModel): Boolean {
        template.controlType ?: return false
        if (template.controlType == NotificationType.PARAMETER_IN_MESSAGE) {
            // An empty string or the literal text "null" counts as no parameters and is not
            // parsed.
            val json = if (template.controlParameters.isEmpty() || template.controlParameters == "null") {
                JsonObject()
            } else {
                JsonParser().parse(template.controlParameters).asJsonObject
            }
            // For example, parameters {"kind":1} give false, while {"kind":0} or no "kind" at all
            // go on to the final check.
            if (json.has("kind") && json["kind"].asInt != 0) {
                return false
            }
        }
        if (template.controlType == NotificationType.SPEED) {
            val json = if (template.controlParameters.isEmpty() || template.controlParameters == "null") {
                JsonObject()
            } else {
                JsonParser().parse(template.controlParameters).asJsonObject
            }
            // Only the key's presence matters; its value is never read.
            if (json.has("min_idle_time")) {
                return false
            }
        }
        return NotificationType.values().contains(template.controlType)
    }

    private fun loadNotificationTemplates() {
        showProgressBar()
        presenter.loadNotificationTemplates()
    }

    /**
     * Inner class, so it reads the controller's deletion flag, access flag, geofences and
     * presenter directly.
     */
    internal inner class NotificationTemplatesAdapter :
        RecyclerView.Adapter<NotificationTemplatesAdapter.ViewHolder>(),
        Swipeable {

        /**
         * The adapter owns this list; its items are changed in place (flags, selectedForDeletion),
         * so that state lasts across rebinds.
         */
        private val templates = mutableListOf<NotificationTemplateModel>()

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

            // Holders are reused, so every visibility, checked state and listener is set again on
            // each bind to avoid carrying state over from an earlier row.
            fun bind(template: NotificationTemplateModel) {

                // SPEED and SPEED_GIS share one icon; any type not listed, null included, gets the
                // common icon.
                view.findViewById<IconImageView>(R.id.notificationTypeIcon).setImageDrawable(
                    activity?.getDrawable(
                        when (template.controlType) {
                            NotificationType.GEOFENCES -> R.drawable.ic_notification_type_geofences
                            NotificationType.PARAMETER_IN_MESSAGE -> R.drawable.ic_notification_type_parameter_in_message
                            NotificationType.SOS -> R.drawable.ic_notification_type_sos
                            NotificationType.SPEED,
                            NotificationType.SPEED_GIS -> R.drawable.ic_notification_type_speed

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
                    )
                )
                view.findViewById<TextView>(R.id.notificationTemplateName).text = template.name

                view.findViewById<TextView>(R.id.notificationTemplateHint).apply {
                    val hintText = template.getDescription(
                        context,
                        this@NotificationTemplateController.geoFences,
                        this@NotificationTemplateController.geoFenceGroups
                    )
                    // The hint is hidden when the template is unsupported or its description is
                    // empty.
                    val isSupport = isNotificationTemplateSupport(template) && hintText.isNotEmpty()
                    setVisible(isSupport, this)
                    this.text = hintText
                }

                with(view.findViewById<SwitchCompat>(R.id.enableNotification)) {
                    setVisible(this@NotificationTemplateController.hasAccessToNotificationTemplateEditing, this)
                    // flag 0x2 marks a disabled template
                    isChecked = template.flags and 0x00000002 != 0x00000002
                    // A click listener is used, so the switch has already toggled and isChecked is
                    // the new wanted state; the row itself changes only when
                    // onNotificationTemplateState reaches updateState.
                    setOnClickListener { presenter.enableNotification(template, this.isChecked) }
                }

                view.apply {
                    // In deletion mode a row tap flips the checkbox, which fires the checked
                    // listener below; otherwise the editor opens only for supported templates when
                    // access is granted.
                    setOnClickListener {
                        if (deletionModeEnabled) {
                            with(view.findViewById<CheckBox>(R.id.selectForDeletion)) {
                                isChecked = !isChecked
                            }
                        } else {
                            if (this@NotificationTemplateController.isNotificationTemplateSupport(template) &&
                                hasAccessToNotificationTemplateEditing
                            ) {
                                presenter.navigateToNotificationEditController(template)
                            } else {
                                showSnackbar(view, getString(R.string.alert_notification_template_cannot_be_edited))
                            }
                        }
                    }
                }

                if (deletionModeEnabled) {
                    with(view.findViewById<SwitchCompat>(R.id.enableNotification)) {
                        gone()
                    }
                    with(view.findViewById<CheckBox>(R.id.selectForDeletion)) {
                        visible()
                        // Cleared before isChecked is set, so setting it on a reused holder does
                        // not fire the previous row's listener and change another template.
                        setOnCheckedChangeListener(null)
                        isChecked = template.selectedForDeletion

                        // Counts over the whole list after each change; for example, three
                        // selected templates send a count of 3 and enable the delete button, and
                        // none disables it.
                        setOnCheckedChangeListener { _, isChecked ->
                            template.selectedForDeletion = isChecked
                            val selected = templates.filter { it.selectedForDeletion }

                            notificationController?.handleViewEvent(
                                NotificationTabControllerViewEvent.UpdateSelectedCountView(selected.count())
                            )

                            notificationController?.handleViewEvent(
                                if (selected.isEmpty()) {
                                    NotificationTabControllerViewEvent.DisableDeleteSelectedButton
                                } else {
                                    NotificationTabControllerViewEvent.EnableDeleteSelectedButton
                                }
                            )
                        }
                    }
                } else {
                    with(view.findViewById<SwitchCompat>(R.id.enableNotification)) {
                        visible()
                    }
                    with(view.findViewById<CheckBox>(R.id.selectForDeletion)) {
                        gone()
                        // Cleared for the same reason, so restoring the checked state in normal
                        // mode does not touch the selection of another row.
                        setOnCheckedChangeListener(null)
                        isChecked = template.selectedForDeletion
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_notification_template))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(templates[position])
        }

        override fun getItemCount() = templates.size

        fun addAll(templates: List<NotificationTemplateModel>) {
            this.templates.clear()
            this.templates.addAll(templates)
            notifyDataSetChanged()

            // The parent's select-for-deletion button is enabled only when there is something to
            // select.
            notificationController?.run {
                if (this@NotificationTemplatesAdapter.templates.isEmpty()) {
                    handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
                } else {
                    handleViewEvent(NotificationTabControllerViewEvent.EnableSelectForDeletionButton)
                }
            }
        }

        /**
         * The position is captured when the swipe happens; the dismiss listener rebinds that row,
         * so a cancelled swipe brings the row back.
         */
        override fun swipe(position: Int) {
            MaterialAlertDialogBuilder(activity)
                .setMessage(getString(R.string.question_delete_notification))
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.delete)) { _, _ -> delete(templates[position]) }
                .setOnDismissListener { notifyItemChanged(position) }
                .show()
        }

        /**
         * Only the first template with a matching id is changed; for example, enabling flags 0x3
         * gives 0x1, and disabling 0x1 gives 0x3.
         */
        fun updateState(notificationTemplateId: Long, enabled: Boolean) {
            for (i in templates.indices) {
                if (templates[i].id == notificationTemplateId) {
                    templates[i].flags =
                        if (enabled) templates[i].flags and 0x00000002.inv() else templates[i].flags or 0x00000002
                    notifyItemChanged(i)
                    break
                }
            }
        }

        fun selectAll() {
            // Rebinds so every visible checkbox shows the new selection.
            templates.forEach { it.selectedForDeletion = true }
            notifyDataSetChanged()
        }

        fun unselectAll() {
            templates.forEach { it.selectedForDeletion = false }
            notifyDataSetChanged()
        }

        fun deleteSelected() {
            // The selection is filtered before removeAll, so the presenter gets exactly the
            // templates removed from the list, which is updated at once without waiting for a
            // result.
            presenter.deleteNotificationTemplates(templates.filter { it.selectedForDeletion })
            templates.removeAll { it.selectedForDeletion }
            notifyDataSetChanged()
            if (templates.isEmpty()) {
                showHint()
                // With nothing left, the parent's select-for-deletion button is disabled.
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        /**
         * Used by the swipe dialog; it removes one template the same way deleteSelected removes
         * many.
         */
        private fun delete(template: NotificationTemplateModel) {
            presenter.deleteNotificationTemplates(listOf(template))
            templates.remove(template)
            notifyDataSetChanged()
            if (templates.isEmpty()) {
                showHint()
                // When the last template goes while deletion mode is on, the parent is asked to
                // leave deletion mode.
                if (deletionModeEnabled) {
                    notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableDeletionMode)
                }
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }
    }
}
