/*
 * Shows one row per camera in a shared VideoSettingsPresentation and lets the user rename a camera
 * or toggle its auto-save flag. Each edit is written straight into the shared cameras list, and
 * the whole settings object is then passed to the listener. At most one row is in name-edit mode.
 * camInEditNameMode holds that row's position, nameLayerChanged moves it and rebinds the row that
 * held it before, and bind switches each name field between editing and viewing mode to match.
 * Rows for unavailable cameras are still bound, but they collapse to zero size.
 */
package com.jalberix.bravaro.presentation.video.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.afterTextChanged
import com.jalberix.bravaro.presentation.support.views.BackPressedEditText

class VideoSettingsListAdapter(
    val videoSettings: VideoSettingsPresentation,
    private val onVideoSettingChangedListener: OnVideoSettingChangedListener
) :
    RecyclerView.Adapter<VideoSettingsListAdapter.ViewHolder>() {
    /**
     * -1 means no row is in name-edit mode. Any other value is the adapter position of the row
     * whose name field is editable.
     */
    private var camInEditNameMode = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent._inflate(R.layout.item_camera_settings))

    /**
     * Only the previous edit row is rebound here, so callers that enter edit mode must rebind the
     * new row themselves. Passing -1 ends editing. Example: while row 2 is being edited, a tap on
     * row 5 sets the field to 5 and rebinds row 2, which bind then turns back to viewing mode.
     */
    fun nameLayerChanged(position: Int) {
        val previousCamEdit = camInEditNameMode
        camInEditNameMode = position
        if (previousCamEdit != -1) {
            notifyItemChanged(previousCamEdit)
        }
    }

    /**
     * Makes the field look and act read-only: it cannot be focused or clicked, it has no
     * underline, and the keyboard for its window is hidden.
     */
    fun setViewingMode(editView: AppCompatEditText) {
        with(editView) {
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = false
            background = null
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editView.windowToken, 0)
        }
    }

    fun setEditingMode(editView: AppCompatEditText) {
        with(editView) {
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            // bind treats a null background as the sign that the field is still in viewing mode.
            // Setting the default background of a fresh AppCompatEditText both restores the
            // underline and marks the field as editing.
            background = null
            background = AppCompatEditText(context).background
            requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }


    override fun getItemCount(): Int {
        return videoSettings.cameras.size
    }

    /**
     * Swaps the camera list inside the adapter's own settings object, which is the one reported to
     * the listener, and then rebinds every row.
     */
    fun update(settings: VideoSettingsPresentation) {
        this.videoSettings.cameras = settings.cameras
        super.notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the stored name from the moment the field gained focus. It is restored if focus
         * leaves while the field is blank.
         */
        var previousCameraName: String = ""

        init {
            val nameEditText = view.findViewById<BackPressedEditText>(R.id.cameraName)
            // This reads adapterPosition at edit time rather than a bind-time position, because a
            // recycled holder can end up showing a different camera. Every text change writes the
            // name back and notifies the listener.
            nameEditText.afterTextChanged {
                videoSettings.cameras[adapterPosition].name = it
                onVideoSettingChangedListener.onVideoSettingChanged(videoSettings)
            }
            // A tap on the row, a tap on its title, Back while the keyboard is open and the Done
            // action each end edit mode.
            view.setOnClickListener {
                nameLayerChanged(-1)
            }
            view.findViewById<TextView>(R.id.titleTextView).setOnClickListener {
                nameLayerChanged(-1)
            }
            view.findViewById<BackPressedEditText>(R.id.cameraName)
                .setOnImeBackListener(object : BackPressedEditText.OnImeBackListener {
                    override fun onImeBack(editText: BackPressedEditText) {
                        nameLayerChanged(-1)
                    }
                })
            view.findViewById<BackPressedEditText>(R.id.cameraName).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    nameLayerChanged(-1)
                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs.
                false
            }
        }

        fun bind(position: Int) {
            // Hidden rows keep their place in the list, so adapter positions keep matching indices
            // in cameras.
            if (!videoSettings.cameras[position].isAvailable) {
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                return
            }
            // The layout params must be reset here because a recycled holder may come from a row
            // that was hidden.
            itemView.visibility = View.VISIBLE
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )

            view.findViewById<TextView>(R.id.titleTextView).text =
                view.context.getString(R.string.cam) + " " + videoSettings.cameras[position].id

            val cameraName: BackPressedEditText = view.findViewById(R.id.cameraName)
            // A blank stored name is shown as the cam string followed by the id, just like the
            // title. Example: id 3 shows that string plus " 3".
            view.findViewById<BackPressedEditText>(R.id.cameraName)
                .setText(videoSettings.cameras[position].name.let {
                    if (it.isBlank()) {
                        view.context.getString(R.string.cam) + " " + videoSettings.cameras[position].id
                    } else {
                        it
                    }
                })
            val flags = videoSettings.cameras[position].flags
            view.findViewById<AppCompatCheckBox>(R.id.autoSaveSwitch).isChecked =
                (flags and VideoSettingsPresentation.FLAG_AUTO_SAVE) != 0
            // This listener uses the position captured at bind time. It flips the checkbox and the
            // FLAG_AUTO_SAVE bit with xor, so flags 3 (visible and auto-save) become 1. It then
            // ends edit mode and notifies the listener.
            view.findViewById<FrameLayout>(R.id.autoSaveLayer).setOnClickListener {
                view.findViewById<AppCompatCheckBox>(R.id.autoSaveSwitch).apply {
                    isChecked = !isChecked
                }
                videoSettings.cameras[position].flags =
                    videoSettings.cameras[position].flags xor VideoSettingsPresentation.FLAG_AUTO_SAVE
                nameLayerChanged(-1)
                onVideoSettingChangedListener.onVideoSettingChanged(videoSettings)
            }
            // When the field gains focus, the current stored name is saved. When focus leaves with
            // blank text, that saved name is put back.
            cameraName.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && view.findViewById<BackPressedEditText>(R.id.cameraName).text.isNullOrBlank()) {
                    view.findViewById<BackPressedEditText>(R.id.cameraName)
                        .setText(previousCameraName)
                }
                if (hasFocus) {
                    previousCameraName = videoSettings.cameras[position].name
                }
            }
            // Makes this row the edit row and rebinds it, so bind switches the row to editing
            // mode.
            view.findViewById<FrameLayout>(R.id.cameraNameLayer).setOnClickListener {
                nameLayerChanged(position = position)
                notifyItemChanged(position)
            }
            // The null-background check keeps editing mode, and the keyboard request, from being
            // applied again on every rebind of the edit row.
            if (position == camInEditNameMode) {
                if (view.findViewById<BackPressedEditText>(R.id.cameraName).background == null) {
                    setEditingMode(view.findViewById(R.id.cameraName))
                    view.findViewById<FrameLayout>(R.id.cameraNameLayer).isClickable = false
                }
            } else {
                setViewingMode(view.findViewById(R.id.cameraName))
                view.findViewById<FrameLayout>(R.id.cameraNameLayer).isClickable = true
            }
        }
    }

    /**
     * Receives the whole settings object after any change to a name or to auto-save.
     */
    interface OnVideoSettingChangedListener {
        fun onVideoSettingChanged(settings: VideoSettingsPresentation)
    }
}
