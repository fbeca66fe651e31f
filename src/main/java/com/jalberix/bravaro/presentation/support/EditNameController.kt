/*
 * Shows a dialog-style controller for editing a name and hands the accepted text back, either to
 * the target listener controller or, when a target class name was given, as an event posted
 * through MainActivity's controllerEventManager. The constructors write the values they keep into
 * args, so the Bundle constructor can rebuild the same state after the router recreates the
 * controller. onCreateView wires the OK, Done and dismiss paths, and both saveName and handleBack
 * pop this controller. onGlobalLayout moves the dialog once if the visible frame has shrunk. The
 * soft keyboard is requested shortly after attach and hidden on detach and before leaving.
 */
package com.jalberix.bravaro.presentation.support

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.notifications.NotificationController
import kotlinx.android.synthetic.main.controller_edit_name.view.*

class EditNameController<T> : Controller, ViewTreeObserver.OnGlobalLayoutListener where T : Controller, T : EditNameController.EditNameListener {

    private var currentName = ""
    // Qualified class name that picks the event saveName posts; null means the target controller
    // is called directly instead.
    private var targetControllerClass: String? = null

    // Minimum text length for enabling OK; 0 when not passed, so any length passes.
    var minLength = 0

    interface EditNameListener {
        fun nameChanged(currentName: String)
        /**
         * Called by handleBack; it does nothing unless the listener overrides it.
         */
        fun cancel() {}
    }

    companion object {
        private const val ARG_CURRENT_NAME = ".current_name"
        private const val ARG_MIN_LENGTH = "arg_min_length"
        private const val ARG_TARGET_CONTROLLER_CLASS = "target_controller_class"
    }

    // Restores state from args; a missing min length reads as 0 and a missing target class as
    // null.
    constructor(args: Bundle) : super(args) {
        currentName = args.getString(ARG_CURRENT_NAME) ?: ""
        minLength = args.getInt(ARG_MIN_LENGTH, 0)
        targetControllerClass = args.getString(ARG_TARGET_CONTROLLER_CLASS)
    }

    // Stores no min length, so minLength stays 0 both now and after a restore from args.
    constructor(currentName: String, listener: T, targetControllerClass: String? = null) {
        this.currentName = currentName
        args.putString(ARG_CURRENT_NAME, currentName)
        setTargetController(listener)
        this.targetControllerClass = targetControllerClass
        args.putString(ARG_TARGET_CONTROLLER_CLASS, targetControllerClass)
    }

    // Stores no target class, so saveName always calls the target listener directly.
    constructor(currentName: String, minLength: Int, listener: T) {
        this.currentName = currentName
        this.minLength = minLength
        args.putString(ARG_CURRENT_NAME, currentName)
        args.putInt(ARG_MIN_LENGTH, minLength)
        setTargetController(listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return container.inflate(R.layout.controller_edit_name).let { view ->
            view.okButton.setOnClickListener { saveName() }
            // An empty current name leaves the layout's own text in place.
            if (currentName.isNotEmpty()) view.nameTextView.setText(currentName)
            // Done on the keyboard saves only while OK is enabled, so the minimum length rule
            // still holds; returning false lets other actions fall through.
            view.nameTextView.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && view.okButton.isEnabled) {
                    saveName()
                    true
                } else false
            }

            // OK is available only once the name is long enough
            view.nameTextView.onTextChanged { view.okButton.isEnabled = it.length >= minLength }

            view.dismissButton.setOnClickWithDebounceListener {
                hideKeyboard()
                handleBack()
            }

            // Registers this for onGlobalLayout, which removes itself after its first run.
            view.dialog_window.viewTreeObserver.addOnGlobalLayoutListener(this)

            view
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Waits 500 ms after attach before the keyboard is requested.
        view.postDelayed({
            view.nameTextView.showSoftKeyboard()
        }, 500)
    }

    override fun onGlobalLayout() {
        view?.let {
            val r = Rect()
            it.dialog_window.getWindowVisibleDisplayFrame(r)
            val screenHeight = r.height()
            // The threshold is the mean of the root view and dialog heights. E.g. root 2000 and
            // dialog 600 give 1300: a visible frame of 1200 pins the dialog to the bottom with the
            // window 1200 tall, while 1400 centres it in a full-height window.
            val keypadHeight =
                (it.rootView.height + it.dialogContainer.height) / 2

            val dialogSizeParams =
                (it.dialogContainer.layoutParams as FrameLayout.LayoutParams)
            val screenSizeParams = it.dialog_window.layoutParams
            it.dialog_window.layoutParams = screenSizeParams
            when {
                screenHeight < keypadHeight -> {
                    dialogSizeParams.gravity = Gravity.BOTTOM
                    screenSizeParams.height = screenHeight
                }
                else -> {
                    dialogSizeParams.gravity = Gravity.CENTER
                    screenSizeParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                }
            }
            if (it.dialogContainer.layoutParams != dialogSizeParams) {
                it.dialogContainer.layoutParams = dialogSizeParams
            }
            if (it.dialog_window.layoutParams != screenSizeParams) {
                it.dialog_window.layoutParams = screenSizeParams
            }
            it.dialog_window.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        hideKeyboard()
    }

    // Nothing is sent when the text is blank or unchanged, and the controller is popped in every
    // case.
    fun saveName() {
        hideKeyboard()
        view?.nameTextView?.text?.let { currentName ->
            if (currentName.isNotBlank() && this.currentName != currentName.toString()) {
                if (targetControllerClass == null) {
                    (targetController as EditNameListener).nameChanged(currentName.toString())
                } else {
                    (activity as? MainActivity)?.let { safeActivity ->
                        val event = when (targetControllerClass) {
                            // Only NotificationController's class name maps to an event; any other
                            // name yields null and nothing is posted.
                            NotificationController::class.qualifiedName -> NotificationController.OnNotificationNameChanged(
                                currentName.toString()
                            )
                            else -> null
                        }
                        event?.let { safeActivity.controllerEventManager.post(it) }
                    }
                }
            }
        }
        router.popController(this)
    }

    // Returns true, so back counts as handled once the listener's cancel has run and this
    // controller is popped.
    override fun handleBack(): Boolean {
        (targetController as EditNameListener).cancel()
        router.popController(this)

        return true
    }

    // Throws IllegalStateException when no activity is attached; the cast expects a MainActivity.
    fun hideKeyboard() {
        if (activity == null) {
            throw IllegalStateException("Not attached to Activity")
        }
        (activity!! as MainActivity).hideSoftKeyboard()
    }
}
