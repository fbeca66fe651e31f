/*
 * A Conductor controller shows a dialog that lists the available cameras from the given video
 * settings as radio buttons and preselects the camera in use. When the user presses OK with a
 * different camera checked, it reports that camera's id and label to the target controller and
 * closes. The view and the radio group are built in onCreateView, and the buttons are added in
 * onAttach, so radioGroup must already be assigned by then. The list's height is capped to the
 * screen height minus 220dp so the dialog fits.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.getColor
import com.jalberix.bravaro.presentation.video.settings.VideoSettingsPresentation

/**
 * T must be a Controller that also implements the listener, so it can be set as targetController
 * and cast back to the listener when OK is pressed.
 */
class CameraSelectorController<T> : Controller where T : Controller, T : CameraSelectorController.CameraSelectorUpdateListener {
  private var settings: VideoSettingsPresentation? = null
  /**
   * The id of the camera in use. OK only notifies the target when the checked camera's id differs
   * from this value.
   */
  private var selectedId: Int = 0
  /**
   * This is assigned in onCreateView. addViews runs from onAttach and relies on it being set.
   */
  private lateinit var radioGroup: RadioGroup

  interface CameraSelectorUpdateListener {
    fun onCameraSelectorUpdate(selectedCamId: Int, cameraName: String)
  }

  companion object {
    const val TAG_MAP = "tag_map"
  }

  /**
   * On this restore path settings stay null, so onAttach adds no buttons and selectedId falls back
   * to 1.
   */
  constructor(args: Bundle) : super(args) {
    selectedId = 1
  }

  constructor(unitId: Int, unitStreamsSettings: VideoSettingsPresentation, listener: T) {
    selectedId = unitId
    settings = unitStreamsSettings
    targetController = listener
  }

  override fun onDetach(view: View) {
    super.onDetach(view)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
    val view = container._inflate(R.layout.controller_select_camera)
    view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
      // The value -1 means nothing is checked, for example when no camera is available. The dialog
      // then just closes.
      if (radioGroup.checkedRadioButtonId != -1) {
        val element = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)
        // The tag holds stream.id, which addViews sets on each button.
        val cameraId = element.tag as Int
        val index = radioGroup.indexOfChild(element)
        val etElement = radioGroup.getChildAt(index) as RadioButton
        val cameraName = etElement.text as String
        if (cameraId != selectedId) {
          (targetController as CameraSelectorUpdateListener).onCameraSelectorUpdate(cameraId, cameraName)
        }
      }
      // The dialog is popped in every case, whether or not the target was notified.
      router?.popController(this)
    }
    view.findViewById<Button>(R.id.btn_dismiss).setOnClickListener { router?.popController(this) }
    view.findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener { router?.popController(this) }
    radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
    return view
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    settings?.let { addViews(it, view.context) }
  }

  private fun addViews(settings: VideoSettingsPresentation, context: Context) {
    // The group is cleared first so that attaching again does not duplicate the buttons.
    radioGroup.removeAllViews()
    // This stays 0 when no stream matches selectedId, so the first button is checked. For example,
    // with selectedId 5 and stream ids 3 and 5, it becomes 1.
    var selectedIndex = 0
    val streams = settings.cameras.filter { it.isAvailable }
    streams.forEachIndexed { index, stream ->
      val text = if (stream.name.isNotBlank()) {
        stream.name
      } else {
        "${context.getString(R.string.cam)} ${stream.id}"
      }
      // The buttons get no explicit id. RadioGroup generates one for each child it receives, and
      // check(it.id) below relies on that id.
      val button = RadioButton(activity!!)
      button.tag = stream.id
      button.text = text
      if (selectedId == stream.id) selectedIndex = index
      button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
      button.setTextColor(getColor(activity!!, R.color.text_default))
      button.setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
      radioGroup.addView(button)
    }
    // With no available streams the group has no children, getChildAt returns null and nothing is checked.
    radioGroup.getChildAt(selectedIndex)?.let { radioGroup.check(it.id) }

    var totalHeight = 0
    for (i in 0 until radioGroup.childCount) {
      val child = radioGroup.getChildAt(i) as RadioButton
      // Each button is measured without constraints, so the sum is the natural height of the whole
      // list.
      child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
      totalHeight += child.measuredHeight
    }

    // Cap the list height so the dialog fits on the screen
    val scrollViewParams = view!!.findViewById<ScrollView>(R.id.cameraScrollView).layoutParams
    val new_h: Int
    val defaultDisplay = activity!!.windowManager.defaultDisplay
    val size = Point()
    defaultDisplay.getSize(size)
    // This is the height cap. For example, a screen 1920px tall at density 3 gives 1920 - 660 =
    // 1260px.
    new_h = size.y - 220f.dpToPx()

    // The height is the smaller of the content height and the cap. Longer lists scroll inside the
    // ScrollView.
    scrollViewParams.height = if (totalHeight < new_h) {
      totalHeight
    } else {
      new_h
    }
    view!!.findViewById<ScrollView>(R.id.cameraScrollView).layoutParams = scrollViewParams
    view!!.findViewById<ScrollView>(R.id.cameraScrollView).requestLayout()
    radioGroup.requestLayout()
  }
}
