/*
 * Shows a dialog-style picker that lists the active-screen options as radio buttons and reports
 * the chosen index to a target controller. The constructor that takes a listener stores the
 * current choice in args, and the Bundle constructor reads it back when the controller is
 * recreated. On attach, loadSettingsNames rebuilds the buttons from string-array resources and
 * checks the stored choice; each check change then updates selectedActiveScreenSetting. OK passes
 * that value to targetController, and OK, dismiss or a tap on the window background all pop the
 * controller. A MediaPlayer is created on attach and released on detach.
 */
package com.jalberix.bravaro.presentation.settings.activescreensettings

import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.getColor
import kotlinx.android.synthetic.main.controller_active_screen_settings.view.*

class ActiveScreenSettingsController<T> : BaseViewStateController<
    ActiveScreenSettingsContract.ContractView,
    ActiveScreenSettingsContract.Presenter,
    ActiveScreenSettingsState
    > where T : Controller, T : ActiveScreenSettingsController.ActiveScreenSettingsListener {

    // Index of the chosen option, which is also the id of its radio button.
    private var selectedActiveScreenSetting: Int = 0
    private lateinit var radioGroup: RadioGroup

    private var player: MediaPlayer? = null

    interface ActiveScreenSettingsListener {
        fun onActiveScreenSettingSelected(settingId: Int)
    }

    // T must be both a Controller and the listener, so the listener can be stored as
    // targetController and cast back when OK is pressed.
    constructor(selectedRingtone: Int, listener: T) : super() {
        selectedActiveScreenSetting = selectedRingtone
        // Written to args so that the Bundle constructor can restore the value after recreation.
        args.putInt(KEY_ACTIVE_SCREEN_SETTING, selectedRingtone)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        selectedActiveScreenSetting = args.getInt(KEY_ACTIVE_SCREEN_SETTING)
    }

    public override fun createViewState() = ActiveScreenSettingsState()

    public override fun createPresenter(): ActiveScreenSettingsPresenter = component.getActiveScreenSettingsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_active_screen_settings)
        with(view) {
            btn_ok.setOnClickListener {
                // A value is reported only when some button is checked; the dialog closes in
                // either case.
                if (radioGroup.checkedRadioButtonId != -1) {
                    val id = radioGroup.checkedRadioButtonId
                    val radioButton = radioGroup.findViewById<View>(id) as RadioButton
                    val idx = radioGroup.indexOfChild(radioButton)
                    val r = radioGroup.getChildAt(idx) as RadioButton

                    (targetController as ActiveScreenSettingsListener).onActiveScreenSettingSelected(selectedActiveScreenSetting)
                }
                router.popController(this@ActiveScreenSettingsController)
            }
            btn_dismiss.setOnClickListener {
                router.popController(this@ActiveScreenSettingsController)
            }
            dialog_window.setOnClickListener { router.popController(this@ActiveScreenSettingsController) }
            // Kept in a field because loadSettingsNames and the click handler use it outside this
            // with block.
            radioGroup = settingsRadioGroup
        }
        return view
    }

    override fun onNewViewStateInstance() {}

    override fun onAttach(view: View) {
        super.onAttach(view)
        player = MediaPlayer()
        loadSettingsNames()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        if (player != null && player!!.isPlaying) {
            player?.stop()
        }
        // Runs on every detach, matching the new player created on every attach.
        player?.release()
    }

    private fun loadSettingsNames() {
        // If there is no activity or resources, the method returns without building the list.
        val soundNamesList = activity?.resources?.getStringArray(R.array.block_screen_entries) ?: return
        val soundTitlesList = activity?.resources?.getStringArray(R.array.block_screen_values) ?: return
        val lastItemIndex = soundNamesList.size - 1
        // Clears earlier buttons, since this runs on every attach.
        radioGroup.removeAllViews()
        // Falls back to the last option when the stored index matches no entry; for example, a
        // stored 9 with 3 entries checks index 2.
        var defaultChecked = lastItemIndex
        soundNamesList.forEachIndexed { index, _ ->
            val radioButton = RadioButton(activity)
            // The labels come from block_screen_values; block_screen_entries only sets how many
            // buttons are created.
            radioButton.text = soundTitlesList[index]
            // Ids equal list indexes, so the checked-change id i below is the option index itself.
            radioButton.id = index
            radioButton.tag = soundTitlesList[index]
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            radioButton.setTextColor(getColor(activity!!, R.color.text_default))
            radioButton.setPadding(0F.dpToPx(), 12F.dpToPx(), 0F.dpToPx(), 12F.dpToPx())
            if (index == selectedActiveScreenSetting) {
                defaultChecked = index
            }
            radioGroup.addView(radioButton)
        }
        // The check is set before the listener is attached, so this initial check does not change
        // selectedActiveScreenSetting.
        radioGroup.check(radioGroup.getChildAt(defaultChecked).id)
        radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            selectedActiveScreenSetting = i
        }
    }

    companion object {
        const val KEY_ACTIVE_SCREEN_SETTING = "active_screen_setting"
    }
}
