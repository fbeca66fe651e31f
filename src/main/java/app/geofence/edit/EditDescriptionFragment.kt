/*
 * Shows a geofence or group description and lets the user edit it, either persisting the new text
 * through the presenter or handing it back to a target controller. Every state property writes
 * through to the args Bundle, so the Bundle constructor can rebuild the same state from those
 * keys. onCreateView picks plain-text or HTML display and wires the toolbar, done button, touch
 * and text listeners. onDoneClicked either enters edit mode or finishes editing. A save through
 * the presenter ends in showUpdateSuccess or showUpdateError, and both pop this controller after
 * their message.
 */
package app.geofence.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import appupdate.BaseFragment
import base.BaseDialogFragment
import com.jalberix.bravaro.presentation.MainActivity
import online.iotplatform.iotsolution.R
import ui.binding.EditDescriptionBinding
import util.disableEditing
import util.enableEditing
import utils.hide
import utils.hideKeyboard
import utils.setVisible
import utils.show

class EditDescriptionFragment<T> :
    BaseFragment<GeoFenceEditView, DescriptionPresenter>, GeoFenceEditView where
                T : BaseDialogFragment,
                T : EditDescriptionFragment.DescriptionCallback {

    // Each setter below also stores its value in args under the matching key, which the Bundle
    // constructor reads back.
    private var geoFenceName = ""
        set(value) {
            field = value
            args.putString(ARG_GEO_FENCE_NAME, value)
        }
    private var description = ""
        set(value) {
            field = value
            args.putString(ARG_DESCRIPTION, value)
        }

    // Editing only takes effect when the description may be changed; the requested mode is stored as given
    private var editing = false
        set(value) {
            // Because canEdit gates this value, both constructors assign canEdit before editing;
            // swapping that order would test against the old canEdit.
            field = value && canEdit
            args.putBoolean(ARG_IS_EDITING_MODE, value)
        }
    private var geoFenceResourceId: Long? = null
        set(value) {
            field = value
            // A null id writes nothing, so an earlier stored id stays in args.
            value?.let { args.putLong(ARG_GEO_FENCE_RESOURCE_ID, it) }
        }
    private var geoFenceId: Long? = null
        set(value) {
            field = value
            value?.let { args.putLong(ARG_GEO_FENCE_ID, it) }
        }
    private var canEdit = true
        set(value) {
            field = value
            args.putBoolean(ARG_CAN_EDIT, value)
        }
    private var group = true
        set(value) {
            field = value
            args.putBoolean(ARG_IS_GROUP, value)
        }

    private lateinit var binding: EditDescriptionBinding

    constructor(args: Bundle) : super(args) {

        description = args.getString(ARG_DESCRIPTION) ?: ""
        geoFenceName = args.getString(ARG_GEO_FENCE_NAME) ?: ""
        canEdit = args.getBoolean(ARG_CAN_EDIT)
        editing = args.getBoolean(ARG_IS_EDITING_MODE)
        // Missing ids come back as the -1 default rather than null.
        geoFenceResourceId = args.getLong(ARG_GEO_FENCE_RESOURCE_ID, -1)
        geoFenceId = args.getLong(ARG_GEO_FENCE_ID, -1)
        group = args.getBoolean(ARG_IS_GROUP)
        // No ids were stored: the description is returned to the target instead of being saved
        if (geoFenceResourceId == -1L && geoFenceId == -1L) {
            geoFenceResourceId = null
            geoFenceId = null
        }
    }

    constructor(
        geoFenceName: String,
        description: String,
        fragment: T?,
        editing: Boolean = false,
        geoFenceResourceId: Long? = null,
        geoFenceId: Long? = null,
        canEdit: Boolean = true,
        group: Boolean = false
    ) : super() {
        this.geoFenceName = geoFenceName
        this.description = description
        this.canEdit = canEdit
        this.editing = editing
        this.geoFenceResourceId = geoFenceResourceId
        this.geoFenceId = geoFenceId
        this.group = group

        // The target is kept so onDoneClicked can later cast it to DescriptionCallback when there
        // are no ids to save with.
        fragment?.let { setTargetController(it) }
    }

    override fun createPresenter(): DescriptionPresenterImpl {
        // The presenter comes from viewState and is not built here.
        return viewState.getDescriptionPresenter()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun showProgress(flag: Boolean) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = EditDescriptionBinding.inflate(inflater, container, false)

        // Raw text is shown when editing or when the description lacks either angle bracket, for
        // example "a < b". A description like "<b>hi</b>" is rendered as HTML in the web view
        // instead.
        if (editing ||
            !(description.contains("<") && description.contains(">"))
        ) {
            binding.descriptionTextView.setText(description)
            binding.descriptionTextView.show()
            binding.descriptionTextView.disableEditing()
            binding.descriptionWebView.hide()
        } else {
            binding.descriptionWebView.loadData(description, "text/html", "UTF-8")
            binding.descriptionTextView.hide()
            binding.descriptionWebView.show()
        }

        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        binding.toolbar.title = geoFenceName

        // Outside edit mode the done button shows the edit icon only if canEdit is true; otherwise
        // it keeps its layout visibility.
        if (editing) {
            enterEditMode()
        } else {
            binding.descriptionTextView.setFocusable(false)

            if (canEdit) {
                binding.doneImageButton.setImageDrawable(resources!!.getDrawable(R.drawable.ic_edit, null))
                binding.doneImageButton.show()
            }
        }
        binding.doneImageButton.setOnClickListener(::onDoneClicked)
        binding.descriptionTextView.setOnTouchListener(::onDescriptionTouch)
        binding.descriptionTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The done button is visible only while the text differs from the stored
                // description. Editing back to the original text hides it again.
                val isTextNotEmpty: Boolean = s != null && s.toString() != description
                setVisible(isTextNotEmpty, binding.doneImageButton)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        return binding.root
    }

    // Shown after a failed save; the controller is popped when the message callback runs.
    override fun showUpdateError() {
        (activity!! as MainActivity).showMessageWithCallback(
            resources!!.getString(R.string.description_update_error)
        ) {
            router.popController(this)
        }
    }

    // Shown after a successful save; this controller is popped from the callback.
    override fun showUpdateSuccess() {
        (activity!! as MainActivity).showSuccessWithCallback(
            resources!!.getString(R.string.description_updated_successfully)
        ) {
            router.popController(this)
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onDoneClicked(view: View) {
        // The same button acts as "edit" in view mode and "done" in edit mode, switching on the
        // editing flag.
        if (editing) {
            activity?.hideKeyboard()
            // Both ids are needed to save through the presenter, which chooses between the group
            // and geofence calls by the group flag.
            if (geoFenceResourceId != null && geoFenceId != null) {
                if (group) {
                    presenter.updateGroupDescription(
                        geoFenceResourceId!!,
                        geoFenceId!!,
                        binding.descriptionTextView.text.toString()
                    )
                } else {
                    presenter.updateGeoFenceDescription(
                        geoFenceResourceId!!,
                        geoFenceId!!,
                        binding.descriptionTextView.text.toString()
                    )
                }
            } else {
                (targetController as? DescriptionCallback)
                    ?.onDescriptionChanged(binding.descriptionTextView.text.toString())
                router.popController(this)
            }
        } else {
            enterEditMode()
        }
    }

    private fun onDescriptionTouch(view: View, event: MotionEvent): Boolean {
        // Stops the parent from taking over the touch sequence so the text view can handle its own
        // scrolling. Returning false leaves normal touch handling in place.
        view.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    // Resets the text to the stored description, which drops any HTML rendering, and swaps the
    // icon to done.
    private fun enterEditMode() {
        editing = true

        binding.descriptionTextView.show()
        binding.descriptionWebView.hide()

        binding.descriptionTextView.setText(description)
        binding.descriptionTextView.isFocusableInTouchMode = true
        binding.descriptionTextView.enableEditing()
        // Posted to the view's queue so the cursor moves after the text set just above has been
        // applied.
        binding.descriptionTextView.post { moveCursorToEnd() }
        binding.doneImageButton.setImageDrawable(resources!!.getDrawable(R.drawable.ic_done, null))
        // Hidden until the text watcher sees a change from the original description.
        binding.doneImageButton.hide()
    }

    private fun moveCursorToEnd() {
        binding.descriptionTextView.setSelection(binding.descriptionTextView.text.length)
    }

    // Implemented by the target controller to receive the edited text when it is not saved through
    // the presenter.
    interface DescriptionCallback {
        fun onDescriptionChanged(description: String)
    }

    // Keys for the args Bundle, shared by the property setters and the Bundle constructor.
    companion object {
        private const val ARG_DESCRIPTION = ".description"
        private const val ARG_GEO_FENCE_NAME = ".geo_fence_name"
        private const val ARG_IS_EDITING_MODE = ".edit_mode"
        private const val ARG_GEO_FENCE_RESOURCE_ID = ".geo_fence_resource_id"
        private const val ARG_GEO_FENCE_ID = ".geo_fence_id"
        private const val ARG_CAN_EDIT = ".can_mode"
        private const val ARG_IS_GROUP = ".arg_is_group"
    }
}
