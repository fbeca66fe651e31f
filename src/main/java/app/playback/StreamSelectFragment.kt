/*
 * Lists the available cameras from a settings object as radio buttons and reports a newly chosen
 * camera to the target controller. The listener constructor keeps the current camera id and the
 * settings in fields only, not in args, so after the Bundle constructor settings is null and no
 * buttons are added. onCreateView inflates the layout and stores the radio group; onAttach then
 * fills the group, so the list is rebuilt on each attach. Every button pops the controller.
 */
package app.playback

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.videosettings.VideoSettingsPresentation
import com.bluelinelabs.conductor.Controller
import online.iotplatform.iotsolution.R
import ui.binding.StreamSelectBinding
import utils.dpToPx
import utils.getColorCompat

class StreamSelectFragment<T> : Controller where T : Controller, T : StreamSelectFragment.StreamSelectListener {

    companion object

    /**
     * The current camera's id, used to check its button and to skip the callback when the choice
     * has not changed.
     */
    private var selectedId: Int = 1
    private lateinit var binding: StreamSelectBinding
    private var settings: VideoSettingsPresentation? = null
    private lateinit var radioGroup: RadioGroup

    constructor(selectedId: Int, unitStreamsSettings: VideoSettingsPresentation, listener: T): super() {
        this.selectedId = selectedId
        this.settings = unitStreamsSettings
        targetController = listener
    }

    constructor(args: Bundle) : super(args)

    /**
     * Clears the group first so that a repeated attach adds no duplicate buttons. Each available
     * camera gets a button tagged with its id, and a camera with a blank name is labelled with the
     * cam string plus its id.
     */
    private fun populateRadioButtons(streamSettings: VideoSettingsPresentation, context: Context) {
        radioGroup.removeAllViews()
        var scrollPosition = 0
        val streamSettingsList = streamSettings.cameras.filter { it.isAvailable }
        streamSettingsList.forEachIndexed { i, camera ->
            val buttonText = if (camera.name.isNotBlank()) camera.name else "${context.getString(R.string.cam)} ${camera.id}"
            val radioButton = RadioButton(activity)
            radioButton.tag = camera.id
            radioButton.text = buttonText
            if (selectedId == camera.id) {
                // This is an index among the filtered cameras; if no camera matches, it stays 0
                // and the first button is checked.
                scrollPosition = i
            }
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            radioButton.setTextColor(activity!!.getColorCompat(R.color.text_default))
            radioButton.setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
            radioGroup.addView(radioButton)
        }
        // The buttons are added without an id and RadioGroup gives them one, which check() uses;
        // null means the list is empty and nothing is checked.
        val childCheckId = radioGroup.getChildAt(scrollPosition)?.id
        if (childCheckId != null) radioGroup.check(childCheckId)
        // Adds up the natural height of each button, measured with no limits, to size the list
        // container.
        var totalHeight = 0
        for (i in 0 until radioGroup.childCount) {
            val childView = radioGroup.getChildAt(i) as RadioButton
            childView.measure(
                MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED
            )
            totalHeight += childView.measuredHeight
        }
        val params = binding.listContainer.layoutParams
        val display = activity!!.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val measuredHeight = size.y
        // The list may use the screen height minus 220dp. For example, on a 2000px screen at 3x
        // density the cap is 2000 - 660 = 1340px: eight 150px buttons (1200px) fit, and ten
        // (1500px) are cut to 1340px.
        val maxHeight = measuredHeight - dpToPx(220f)
        params.height = if (totalHeight < maxHeight) totalHeight else maxHeight
        binding.listContainer.layoutParams = params
        binding.listContainer.requestLayout()
        radioGroup.requestLayout()
    }

    private fun onConfirmClicked(view: View){
        // do not call callback if selected equals current
        val selectedRbId = radioGroup.checkedRadioButtonId
        // -1 means no button is checked, and then the controller just closes.
        if (selectedRbId != -1) {
            // The id comes from the tag set in populateRadioButtons and the name from the button
            // text, which may be the generated cam label.
            val selectedCameraId = radioGroup.findViewById<RadioButton>(selectedRbId).tag as Int
            val rbPosition = radioGroup.indexOfChild(radioGroup.findViewById(selectedRbId))
            val selectedName = (radioGroup.getChildAt(rbPosition) as RadioButton).text as String
            // call callback only if changed
            if (selectedCameraId != selectedId) {
                val fragment = targetController as? StreamSelectListener
                fragment?.onStreamSelected(selectedCameraId, selectedName)
            }
        }
        router.popController(this)
    }

    private fun onCancelClicked(view: View) {
        router.popController(this)
    }

    private fun onDismissClicked(view: View) {
        router.popController(this)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This runs on every attach, so the checked button goes back to selectedId rather than an
        // earlier choice that was never confirmed.
        settings?.let {
            populateRadioButtons(it, view.context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = StreamSelectBinding.inflate(inflater, container, false)
        binding.confirmButton.setOnClickListener { onConfirmClicked(it) }
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
        binding.dismissButton.setOnClickListener { onDismissClicked(it) }
        radioGroup = binding.radioGroup
        return binding.root
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    /**
     * Called only with a camera id that differs from the one passed to the constructor.
     */
    interface StreamSelectListener {
        fun onStreamSelected(id: Int, name: String)
    }



}
