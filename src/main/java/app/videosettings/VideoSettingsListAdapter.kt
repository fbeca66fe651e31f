/*
 * Binds each camera of a VideoSettingsPresentation to a row where its name can be renamed inline
 * and one flag bit toggled, and writes edits straight into that presentation. selectedPosition
 * marks the one row in edit mode. Tapping the row or its title, pressing Done or backing out of
 * the keyboard each reset it to -1. Flag changes are reported through OnSettingChangedListener,
 * while name edits are only written into the list. Rows of unavailable cameras still count but are
 * bound at zero size.
 */
package app.videosettings

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.presentation.support.views.BackPressedEditText
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import ui.binding.ItemVideoSettingBinding

class VideoSettingsListAdapter(
        val videoSettings: VideoSettingsPresentation,
        private val onVideoSettingChangedListener: OnSettingChangedListener
) : RecyclerView.Adapter<VideoSettingsListAdapter.VideoSettingViewHolder>() {

        /**
         * -1 means no row is being edited.
         */
        private var selectedPosition = -1

        /**
         * Refreshes only the previously selected row, so the caller must refresh the new one
         * itself, as onEditClick does. For example, moving from row 2 to row 4 rebinds row 2 here,
         * which stops its editing, and onEditClick then rebinds row 4.
         */
        fun setSelectedPosition(position: Int) {
                val oldPosition = selectedPosition
                selectedPosition = position
                if (oldPosition != -1) {
                        notifyItemChanged(oldPosition)
                }
        }

        override fun onBindViewHolder(holder: VideoSettingViewHolder, position: Int) {
                holder.bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoSettingViewHolder {
                val itemBinding = ItemVideoSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return VideoSettingViewHolder(itemBinding)
        }

        fun startEditing(editView: AppCompatEditText) {

                editView.isFocusable = true
                editView.isFocusableInTouchMode = true
                editView.isClickable = true
                editView.background=null
                // A non-null background marks the field as being edited, because bind starts
                // editing only while it is null. The default background is borrowed from a fresh
                // AppCompatEditText.
                editView.background = AppCompatEditText(editView.context).background
                editView.requestFocus()
                val imm = editView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT)
        }
        fun stopEditing(editView: AppCompatEditText) {
                editView.isFocusable = false
                editView.isFocusableInTouchMode = false
                editView.isClickable = false
                // Clearing the background marks the field as not editing, so a later bind of the
                // selected row can start editing again.
                editView.background = null
                val imm = editView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editView.windowToken, 0)
        }

        /**
         * Counts unavailable cameras too; bind hides their rows rather than leaving them out.
         */
        override fun getItemCount(): Int = videoSettings.cameras.size

        fun updateSettings(settings: VideoSettingsPresentation){
                this.videoSettings.cameras = settings.cameras
                // Every row is rebound because the list may differ in length and availability.
                notifyDataSetChanged()
        }

        inner class VideoSettingViewHolder(private val itemBinding: ItemVideoSettingBinding) : RecyclerView.ViewHolder(itemBinding.root) {

                init {
                        ViewUtils.setOnTextChanged(itemBinding.cameraName) {
                                // Writes to the camera at the holder's current position, so the
                                // name follows whichever camera the holder is bound to at the
                                // time.
                                videoSettings.cameras[adapterPosition].name=it
                        }
                        itemBinding.root.setOnClickListener { onRootClick(it) }
                        itemBinding.title.setOnClickListener { onCancelClick(it) }
                        itemBinding.cameraName.setOnImeBackListener(ImeBackListener(this@VideoSettingsListAdapter))
                        itemBinding.cameraName.setOnEditorActionListener{ view: TextView, actionId: Int, keyEvent: KeyEvent? ->onEditorAction(view, actionId, keyEvent) }
                }

                private fun onRootClick(view: View) {
                        setSelectedPosition(-1)
                }

                private fun onCancelClick(view: View) {
                        setSelectedPosition(-1)
                }

                private var lastName:String=""

                private fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                                setSelectedPosition(-1)
                        }
                        // Returning false leaves the Done action to the default handling as well.
                        return false;
                }



                inner class ImeBackListener(val adapter: VideoSettingsListAdapter): BackPressedEditText.OnImeBackListener {
                        override fun onImeBack(editText: BackPressedEditText) {
                                adapter.setSelectedPosition(-1)
                        }
                }

                fun bind(position: Int) {
                        val camera = videoSettings.cameras[position]
                        // For an unavailable camera the row collapses to zero size and no text or
                        // listeners are set. Full layout params come back when the holder is later
                        // bound to an available camera.
                        if (!camera.isAvailable) {
                                itemBinding.root.visibility = View.GONE
                                itemBinding.root.layoutParams = RecyclerView.LayoutParams(0, 0)
                                return
                        } else {
                                itemBinding.root.visibility = View.VISIBLE
                                itemBinding.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                        }
                        itemBinding.title.text = itemBinding.root.context.getString(R.string.cam) + " " + camera.id
                        itemBinding.cameraName.setText(camera.name.ifBlank { itemBinding.root.context.getString(R.string.cam) + " " + camera.id })
                        val flags = camera.flags
                        // Only the bit with value 2 drives the checkbox: flags 6 shows checked,
                        // flags 4 unchecked.
                        itemBinding.flagCheckBox.isChecked = (flags and 2) != 0

                        itemBinding.flagLayout.setOnClickListener { toggleFlag(position, flags, it) }
                        itemBinding.cameraName.setOnFocusChangeListener { view, hasFocus -> onNameFocusChange(position, view, hasFocus) }
                        itemBinding.editButton.setOnClickListener {   onEditClick(position,it) }
                        if (position == selectedPosition) {
                                // A selected row that already has a background is already editing
                                // and is left alone, so rebinding does not request focus or show
                                // the keyboard again.
                                if(itemBinding.cameraName.background==null) {

                                        startEditing(itemBinding.cameraName)
                                        itemBinding.editButton.isClickable=false
                                }
                        } else {
                                stopEditing(itemBinding.cameraName)
                                itemBinding.editButton.isClickable=true
                        }
                }

                private fun onEditClick(position: Int, it: View?) {
                        setSelectedPosition(position)
                        notifyItemChanged(position)
                }

                /**
                 * Remembers the stored name when the field gains focus and restores it if the
                 * field is blank on losing focus. For example, clearing Door and moving away puts
                 * Door back.
                 */
                private fun onNameFocusChange(position: Int, view: View, hasFocus: Boolean) {

                        if (!hasFocus) {
                                if(itemBinding.cameraName.text==null||itemBinding.cameraName.text.isNullOrBlank())
                                {
                                        itemBinding.cameraName.setText(lastName)
                                }
                        }
                        if (hasFocus) {
                                lastName = videoSettings.cameras[position].name
                        }
                }

                private fun toggleFlag(position: Int, flags: Int, it: View?) {
                        val checkBox = itemBinding.flagCheckBox
                        checkBox.isChecked = !checkBox.isChecked
                        // Flips only bit 2 of the camera's current flags, for example 3
                        // becomes 1 and 1 becomes 3.
                        var replacement_flag=videoSettings.cameras[position].flags xor 2
                        videoSettings.cameras[position].flags = replacement_flag
                        setSelectedPosition(-1)
                        // The whole presentation is reported; the fragment stores it as its
                        // settings and in its arguments.
                        onVideoSettingChangedListener.onSettingChanged(videoSettings)
                }


        }

        interface OnSettingChangedListener {
                fun onSettingChanged(settings: VideoSettingsPresentation)
        }
}
