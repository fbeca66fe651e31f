/*
 * Shows a dialog-style Conductor screen that lists sounds from two parallel string arrays as radio
 * buttons. It plays each sound as it is picked and reports the final pick to the target controller
 * when OK is pressed. The picked index is kept in selectedRingtone and in the args bundle, so the
 * Bundle constructor can rebuild the screen. onCreateView must run before onAttach, because
 * loadSoundNames fills the radioGroup found there. A new MediaPlayer is made on each attach,
 * replaced on every selection, and released on detach.
 */
package com.jalberix.bravaro.presentation.settings.ringtones

import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.dpToPx
import com.jalberix.bravaro.presentation.support.getColor

/**
 * T must be both a Controller and a listener, so it can serve as the target controller and satisfy
 * the cast on OK.
 */
class RingtoneListController<T> : Controller
        where T : Controller, T : RingtoneListController.RingtoneListListener {
    private var selectedRingtone = 0
    private var player: MediaPlayer? = null
    private lateinit var radioGroup: RadioGroup

    // The index goes into args as well as the field, so the Bundle constructor reads it back; the
    // listener becomes the target controller that receives the result.
    constructor(selectedRingtone: Int, listener: T) : super() {
        this.selectedRingtone = selectedRingtone
        args.putInt(KEY_SELECTED_RINGTONE, selectedRingtone)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        selectedRingtone = args.getInt(KEY_SELECTED_RINGTONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = container._inflate(R.layout.controller_ringtone_list)
        view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // Reports only if some button is checked, and sends selectedRingtone, which the
            // checked-change listener keeps up to date.
            if (radioGroup.checkedRadioButtonId != -1) (targetController as RingtoneListListener).onRingtoneSelected(
                selectedRingtone
            )
            router.popController(this)
        }
        view.findViewById<Button>(R.id.btn_dismiss).setOnClickListener { router.popController(this) }
        // Tapping the surrounding window dismisses without reporting.
        view.findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener { router.popController(this) }
        radioGroup = view.findViewById(R.id.soundsRadioGroup)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        player = MediaPlayer()
        loadSoundNames()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // The exception is printed rather than allowed to escape from detach.
        try {
            if (player != null && player!!.isPlaying) {
                player!!.stop()
            }
            player?.release()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun loadSoundNames() {
        // With no activity, the method returns and the group stays empty.
        val activity = activity ?: return
        val soundRawNames = activity.resources.getStringArray(R.array.sounds_values)
        val soundNames = activity.resources.getStringArray(R.array.sounds_names)
        radioGroup.removeAllViews()
        var checkedIndex = 0
        for ((index, soundRawName) in soundRawNames.withIndex()) {
            val radioButton = RadioButton(activity).apply {
                text = soundNames[index]
                // The id equals the array index, so checkedId in the listener maps straight back
                // to a position in sounds_values.
                id = index
                tag = soundRawNames[index]
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(getColor(context, R.color.text_default))
                setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
            }

            // checkedIndex stays 0 when nothing matches; for example, selectedRingtone 7 with five
            // sounds checks the first button.
            if (index == selectedRingtone) {
                checkedIndex = index
            }

            radioGroup.addView(radioButton)
        }

        // The group is checked before the listener is set, so the initial selection plays no
        // sound.
        radioGroup.check(radioGroup.getChildAt(checkedIndex).id)
        // Guards against releasing the same player twice when a selection loads no new sound;
        // reset once a new player exists.
        var isPlayerReleased = false
        radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, checkedId: Int ->
            if (!isPlayerReleased && player != null) {
                player!!.run {
                    if (isPlaying) stop()
                    release()
                }
                isPlayerReleased = true
            }
            val selectedSound = getSoundRawResource(checkedId)
            // A result of 0 means no raw resource was found, so no player is created and the
            // released one is left in place.
            if (selectedSound != 0) {
                isPlayerReleased = false
                // MediaPlayer.create can return null, which leaves player null.
                player = MediaPlayer.create(activity, selectedSound)?.apply {
                    start()
                }
            }
            selectedRingtone = checkedId
        })
    }

    // Resolves the raw resource named by the sounds_values entry at position; negative positions
    // give 0.
    private fun getSoundRawResource(position: Int): Int {
        val soundRawNames = resources?.getStringArray(R.array.sounds_values)
        return if (position >= 0 && position <= soundRawNames!!.size) {
            resources!!
                .getIdentifier(soundRawNames[position], "raw", activity!!.packageName)
        } else 0
    }

    // The target controller implements this to receive the chosen sound index.
    interface RingtoneListListener {
        fun onRingtoneSelected(ringtoneId: Int)
    }

    companion object {
        const val KEY_SELECTED_RINGTONE = "selected_ringtone"
    }
}
