/*
 * Shows a dialog of check boxes that lets the user toggle the main map and each enabled camera of
 * one unit's streams, then hands the chosen settings to the target controller. The listener-taking
 * constructor stores the unit id and settings and makes the listener the target. onCreateView
 * inflates the layout and wires the buttons, onAttach fills the list from the stored settings, and
 * the OK handler reads the boxes back in the order they were added. The settings live only in
 * fields, so an instance built from the Bundle constructor has null settings and onAttach adds no
 * check boxes.
 */
package com.jalberix.bravaro.presentation.video.pelveto.livestream

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.getColor

/**
 * T must be both a Controller, so it can be the target, and a StreamSettingsUpdateListener, so the
 * OK handler's cast of targetController succeeds.
 */
class CamerasAndMapVisibilityController<T>: Controller
    where T: Controller, T: CamerasAndMapVisibilityController.StreamSettingsUpdateListener {

    private var unitId: Long = 0L
    private var settings: UnitStreamsSettings? = null
    private lateinit var linearLayout: LinearLayout

    constructor(unitId: Long, unitStreamsSettings: UnitStreamsSettings, listener: T): super() {
        this.unitId = unitId
        this.settings = unitStreamsSettings
        targetController = listener
    }

    constructor(args: Bundle): super(args)

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = container._inflate(R.layout.controller_settings_visible_cameras)
        view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            val newSettings = UnitStreamsSettings()
            // The first check box is the map, the rest are cameras tagged with their ids
            (0 until linearLayout.childCount).forEach { index ->
                val checkBox = (linearLayout.getChildAt(index) as CheckBox)
                // Index 0 is read as the map because addViews adds the map box first; the other
                // boxes carry Int camera ids, while the map's tag is a String, so the `as Int`
                // cast depends on that order. Only enabled cameras get boxes, so the new list
                // holds only those. isMapVisibleOnFullScreen is copied by id from the old
                // settings, or is null if there is no match.
                if (index == 0) newSettings.isMainMapVisible = checkBox.isChecked
                else newSettings.camerasList += StreamCamera(
                        id = checkBox.tag as Int,
                        name = checkBox.text.toString(),
                        isVisible = checkBox.isChecked,
                        isMapVisibleOnFullScreen = settings?.camerasList?.firstOrNull { it.id == checkBox.tag as Int}?.isMapVisibleOnFullScreen
                )
            }
            (targetController as StreamSettingsUpdateListener).onCamerasAndMapVisibilitySettingsUpdate(unitId = unitId, unitStreamsSettings = newSettings)
            // The listener is notified before the dialog is popped.
            router.popController(this)
        }
        view.findViewById<Button>(R.id.btn_dismiss).setOnClickListener {
            router.popController(this)
        }
        // Tapping the surrounding frame closes the dialog like Dismiss, with no update sent.
        view.findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener {
            router.popController(this)
        }
        // onAttach and the OK handler use linearLayout, so it must be assigned here before either
        // runs.
        linearLayout = view.findViewById(R.id.checkBoxesLinearLayout)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        settings?.let { addViews(it, view.context) }
    }

    private fun addViews(settings: UnitStreamsSettings, context: Context) {
        // Clearing first keeps repeated attaches from duplicating boxes; it also resets any
        // toggles that were not saved to the stored settings.
        linearLayout.removeAllViews()
        val mapCheckBox = CheckBox(activity)
        mapCheckBox.tag = TAG_MAP
        mapCheckBox.setText(R.string.map)
        mapCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        mapCheckBox.setTextColor(getColor(activity!!, R.color.text_default))
        mapCheckBox.setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
        mapCheckBox.isChecked = settings.isMainMapVisible
        linearLayout.addView(mapCheckBox)

        settings.camerasList.filter { it.isEnabled }.forEach { camera ->
                val cameraName = if (camera.name.isNotBlank()) camera.name else context.getString(R.string.cam) + " " + camera.id
                val checkBox = CheckBox(activity)
                checkBox.tag = camera.id
                checkBox.text = cameraName
                checkBox.isChecked = camera.isVisible
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                checkBox.setTextColor(getColor(activity!!, R.color.text_default))
                checkBox.setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
                linearLayout.addView(checkBox)
        }

        var totalHeight = 0
        (0 until linearLayout.childCount).forEach { index ->
            (linearLayout.getChildAt(index) as CheckBox).run {
                // Zero is an UNSPECIFIED measure spec, so each box reports its natural height.
                measure(0, 0)
                totalHeight += measuredHeight
            }
        }
        // Cap the list height so it fits on screen, leaving 220dp for the rest of the dialog
        val layoutParams = view!!.findViewById<ScrollView>(R.id.settingsScrollView).layoutParams
        val display = activity!!.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val fullHeight = size.y - 220f.dpToPx()
        // The height is the smaller of the two values. If fullHeight is 1260 px and the boxes
        // total 1500 px, the list gets 1260 and scrolls; if they total 600 px, it gets 600.
        layoutParams.height = if (totalHeight >= fullHeight) fullHeight else totalHeight
        view!!.findViewById<ScrollView>(R.id.settingsScrollView).layoutParams = layoutParams
        view!!.findViewById<ScrollView>(R.id.settingsScrollView).requestLayout()
    }

    companion object {
        const val TAG_MAP = "tag_map"
    }

    // The OK handler passes the unit id and the rebuilt settings through this callback.
    interface StreamSettingsUpdateListener {
        fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
    }
}
