/*
 * Shows a list of notification trigger types in a Conductor controller and puts a check image on
 * the selected one. Each type appears only if the general notifications flag or its own remote
 * feature flag is on. Tapping a row stores the type in selectedType, reports it to the target
 * controller through TypeListener, and redraws every row. The selection and the target class name
 * are also written into args, so the Bundle constructor can rebuild them when the controller is
 * recreated.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.Features
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.visible

class NotificationsTriggerTypeController<T> : BaseViewStateController<NotificationsTriggerTypeContract.ContractView?, NotificationsTriggerTypeContract.Presenter, NotificationsTriggerTypeState>, NotificationsTriggerTypeContract.ContractView where T : Controller, T : NotificationsTriggerTypeController.TypeListener {
    override fun onNewViewStateInstance() {}

    override fun createViewState(): NotificationsTriggerTypeState {
        return NotificationsTriggerTypeState()
    }

    override fun createPresenter(): NotificationsTriggerTypePresenter {
        return component.notificationsTriggerTypePresenter
    }

    private val triggerTypeAdapter = TriggerTypeAdapter()

    /**
     * Shared with the adapter: ViewHolder.bind compares each row's type against this value to show
     * or hide the check image.
     */
    var selectedType: NotificationType? = null
    private var targetControllerClass: String? = null

    /**
     * Used when the controller is recreated from its args, and reads the keys that the other
     * constructor writes.
     */
    constructor(args: Bundle) : super(args) {
        val string = args.getString("selectedType")
        selectedType = NotificationType.fromString(string)
        targetControllerClass = args.getString(ARG_TARGET_CONTROLLER_CLASS)
    }

    constructor(selectedType: NotificationType?, listener: T, targetControllerClass: String? = null) : super() {
        this.selectedType = selectedType
        // When the type is null the key is left out, so the Bundle constructor later passes a null
        // string to NotificationType.fromString.
        if (selectedType != null) args.putString("selectedType", selectedType.type)
        // This listener is the object that onItemChecked casts to TypeListener when it reports a
        // new selection.
        this.targetController = listener
        this.targetControllerClass = targetControllerClass
        args.putString(ARG_TARGET_CONTROLLER_CLASS, targetControllerClass)
    }

    interface TypeListener {
        fun typeChanged(type: NotificationType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_notifications_trigger_type)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The row count is fixed once the adapter is built, so a selection change only rebinds
        // rows and never resizes the list.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = triggerTypeAdapter

        return view
    }

    override fun onRestored() { }

    inner class TriggerTypeAdapter : RecyclerView.Adapter<TriggerTypeAdapter.ViewHolder>() {
        private val triggerType = mutableListOf<NotificationType>()
        /**
         * Builds the list once per adapter in the order SOS, GEOFENCES, SPEED,
         * PARAMETER_IN_MESSAGE. The general flag turns on all four. For example, with the general
         * flag off and only the speed flag on, the list is just [SPEED].
         */
        init {
            if (Features.isGeneralNotificationsEnabledRemote ||
                Features.isNotificationsTriggerAlarmEnabledRemote) {
                triggerType.add(NotificationType.SOS)
            }
            if (Features.isGeneralNotificationsEnabledRemote ||
                Features.isNotificationsTriggerGeoFenceEnabledRemote) {
                triggerType.add(NotificationType.GEOFENCES)
            }
            if (Features.isGeneralNotificationsEnabledRemote ||
                Features.isNotificationsTriggerSpeedEnabledRemote) {
                triggerType.add(NotificationType.SPEED)
            }
            if (Features.isGeneralNotificationsEnabledRemote ||
                Features.isNotificationsTriggerParamsInMsgEnabledRemote) {
                triggerType.add(NotificationType.PARAMETER_IN_MESSAGE)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_template))
        }

        override fun getItemCount(): Int {
            return triggerType.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(triggerType[position])
        }

        /**
         * Updates the shared selection before it notifies the listener. notifyDataSetChanged then
         * rebinds every row, so the old check image is hidden and the new one is shown.
         */
        fun onItemChecked(type: NotificationType) {
            selectedType = type
            (targetController as TypeListener).typeChanged(type)
            notifyDataSetChanged()
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            /**
             * Set in bind before the row can be clicked. The click listener reads it to know which
             * type the row shows.
             */
            lateinit var currentType: NotificationType

            init {
                v.setOnClickListener {
                    onItemChecked(currentType)
                }
            }

            /**
             * Runs on every rebind, so both branches are needed: a recycled view can still show
             * the check image from an earlier type.
             */
            fun bind(type: NotificationType) {
                currentType = type
                v.findViewById<TextView>(R.id.templateTextView).text = getNameForNotificationType(activity!!.applicationContext, type)
                if (type == selectedType) {
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).visible()
                } else {
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).invisible()
                }
            }
        }
    }

    companion object {
        /**
         * Args key for the target controller class name, used by both constructors.
         */
        private const val ARG_TARGET_CONTROLLER_CLASS = "target_controller_class"
    }
}
