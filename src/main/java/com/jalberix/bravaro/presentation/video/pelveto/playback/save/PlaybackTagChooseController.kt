/*
 * Shows a Conductor dialog with radio buttons for a "none" option and for notification types, and
 * passes the chosen tag string back to its target controller. The second constructor stores the
 * listener as targetController. Every attach rebuilds the buttons in loadTags, restores the
 * selection and sizes the scroll view. The OK handler reads the checked button's tag and calls
 * tagChosen before closing. radioGroup is only assigned in onCreateView, so loadTags depends on
 * that having run first.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback.save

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
import android.widget.TextView

import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.NotificationType
import app.notifications2.getNotificationName
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.getColor

/**
 * The two bounds let the listener be set as targetController and later cast to TagChosenListener.
 */
class PlaybackTagChooseController<T> : Controller where T : Controller,
                                                    T : PlaybackTagChooseController.TagChosenListener {

    interface TagChosenListener {
        fun tagChosen(tag: String)
    }

    private var mode = Mode.MODE_PLAYBACK
    /**
     * Matched against each button's tag; when null, loadTags falls back to selectedIndex.
     */
    private var selectedTag: String? = null
    /**
     * Overwritten on each OK with the checked button's position; the default 0 selects the "none"
     * button.
     */
    var selectedIndex: Int = 0

    private lateinit var radioGroup: RadioGroup

    enum class Mode {
        MODE_PLAYBACK,
        MODE_FILES
    }

    /**
     * Sets no tag, so the selection restored in loadTags comes from selectedIndex.
     */
    constructor(args: Bundle) : super(args) {
        mode = Mode.MODE_PLAYBACK
    }

    constructor(listener: T,
                mode: Mode,
                selectedTag : String? = null) {
        this.mode = mode
        this.selectedTag = selectedTag
        this.targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_dialog_radio_group_layers)
        view.findViewById<TextView>(R.id.tv_title).text = resources!!.getString(R.string.tag)

        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        // In playback mode the confirm button is labelled as saving to files.
        btnOk.text = resources!!.getString(if (mode == Mode.MODE_PLAYBACK) R.string.save_to_files else R.string.ok)
        btnOk.setOnClickListener({
            // -1 means no button is checked; the dialog then closes without calling the listener.
            if (radioGroup.checkedRadioButtonId != -1) {
                val indexOfCheckedButton = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.checkedRadioButtonId))
                val selectedRadioButton = radioGroup.getChildAt(indexOfCheckedButton) as RadioButton
                // This is "" for the "none" button, otherwise the notification type string set in
                // loadTags.
                val tag = selectedRadioButton.tag as String
                selectedIndex = indexOfCheckedButton

                (targetController as TagChosenListener).tagChosen(tag)
            }
            router.popController(this)
        })

        val btnDismiss = view.findViewById<Button>(R.id.btn_dismiss)
        btnDismiss.setOnClickListener({
            router.popController(this)
        })

        val dialogSpace = view.findViewById<FrameLayout>(R.id.dialog_window)
        // A click on this frame closes the dialog, the same as the dismiss button.
        dialogSpace.setOnClickListener({
            router.popController(this)
        })

        radioGroup = view.findViewById(R.id.radio_group)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        loadTags()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    private fun loadTags() {
        // Clearing first keeps repeated attaches from adding the buttons twice.
        radioGroup.removeAllViews()

        val noneRadioButton = RadioButton(activity)
        noneRadioButton.text = noneRadioButton.resources!!.getString(R.string.none)
        // An empty tag stands for "no tag" and is what tagChosen receives for this choice.
        noneRadioButton.tag = ""
        noneRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        noneRadioButton.setTextColor(getColor(activity!!, R.color.text_default))
        noneRadioButton.setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
        radioGroup.addView(noneRadioButton)

        for (tag in NotificationType.values()) {
            // These two types are never offered.
            if (tag == NotificationType.SPEED_GIS || tag == NotificationType.DOWNTIME) continue
            val notificationButton = RadioButton(activity)
            notificationButton.text = getNotificationName(activity!!, tag)
            notificationButton.tag = tag.type
            notificationButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            notificationButton.setTextColor(getColor(activity!!, R.color.text_default))
            notificationButton.setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
            radioGroup.addView(notificationButton)
        }

        if (selectedTag != null) {
            // Every button is compared, so the last match is checked; if none matches, the check
            // calls are skipped and the previous selection is lost along with the removed buttons.
            for (i in 0 until radioGroup.childCount) {
                if (radioGroup.getChildAt(i).tag == selectedTag) {
                    radioGroup.check(radioGroup.getChildAt(i).id)
                }
            }
        } else {
            // selectedIndex must be below the button count, or getChildAt returns null here.
            radioGroup.check(radioGroup.getChildAt(selectedIndex).id)
        }

        // Size the scroll view to its content, capped at the screen height minus 220dp
        var height = 0
        val childrenCount = radioGroup.childCount

        for (i in 0 until childrenCount) {
            val child = radioGroup.getChildAt(i) as RadioButton

            // UNSPECIFIED measuring gives each button its natural height, which is summed to get
            // the content height.
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            height += child.measuredHeight
        }

        val params = view!!.findViewById<ScrollView>(R.id.scrollView).layoutParams
        val display = activity!!.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val heightLimit = size.y - 220f.dpToPx()
        // For example, a 1920px-tall screen at 3x density gives 1920 - 660 = 1260, so 1500px of
        // buttons is capped at 1260px and scrolls.
        params.height = if (height >= heightLimit) heightLimit else height

        view!!.findViewById<ScrollView>(R.id.scrollView).layoutParams = params
        // Needed so the new height takes effect on a view that is already laid out.
        view!!.findViewById<ScrollView>(R.id.scrollView).requestLayout()

        radioGroup.requestLayout()
    }
}
