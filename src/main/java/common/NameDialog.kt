/*
 * A Conductor controller that edits a name and reports the result to its target controller through
 * NameCallback. The name is stored in the args bundle, so the dialog can be rebuilt with the args
 * constructor after recreation.
 */
package common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.databinding.ControllerEditNameBinding

/**
 * Dialog that asks for a name. OK hands a non-blank changed name to the target (NameCallback)
 * and closes; OK on a blank name, dismiss or back tell the target the dialog was cancelled and close it.
 */
class NameDialog : Controller {

    interface NameCallback {
        fun onNameChanged(currentName: String)
        fun cancel()
    }

    private var currentName = ""

    constructor(args: Bundle) : super(args) {
        currentName = args.getString(ARG_NAME).orEmpty()
    }

    /**
     * The target must implement NameCallback; otherwise both buttons and back close the dialog
     * without telling anyone.
     */
    constructor(currentName: String, callback: Controller) : super() {
        this.currentName = currentName
        args.putString(ARG_NAME, currentName)
        targetController = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerEditNameBinding.inflate(inflater, container, false)
        binding.nameTextView.setText(currentName)
        binding.okButton.setOnClickListener {
            val name = binding.nameTextView.text.toString()
            // An unchanged non-blank name calls neither callback, and the dialog just closes.
            if (name.isBlank()) {
                (targetController as? NameCallback)?.cancel()
            } else if (name != currentName) {
                (targetController as? NameCallback)?.onNameChanged(name)
            }
            router.popController(this)
        }
        binding.dismissButton.setOnClickListener { handleBack() }
        return binding.root
    }

    /**
     * Returns true, so the back press is consumed here after the target is told and the dialog is
     * popped.
     */
    override fun handleBack(): Boolean {
        (targetController as? NameCallback)?.cancel()
        router.popController(this)
        return true
    }

    companion object {
        private const val ARG_NAME = ".name"
    }
}
