/*
 * A Conductor dialog that picks landscape or portrait with two radio buttons. The starting choice
 * comes from the listener constructor, which also saves it in args, or from the Bundle constructor
 * on recreation. onCreateView then checks the matching button. Confirm maps the checked button to
 * an Orientation, passes it to the target controller and pops the dialog, while cancel and dismiss
 * only pop it.
 */
package app.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import online.iotplatform.iotsolution.R
import ui.binding.OrientationPickerBinding

/**
 * The listener is passed as T, so only a Controller that also implements OrientationListener can receive
 * the result.
 */
class OrientationPickerDialog<T : Controller> : Controller where T : OrientationPickerDialog.OrientationListener {

    private var selectedType = Orientation.LANDSCAPE


    private lateinit var radioGroup: RadioGroup
    private lateinit var binding: OrientationPickerBinding

    constructor(args: Bundle) : super(args) {
        // Rebuilds the choice from the stored enum name. A missing entry falls back to LANDSCAPE,
        // and an unknown name makes valueOf throw.
        selectedType = Orientation.valueOf(args.getString("selectedType") ?: "LANDSCAPE")
    }


    constructor(selectedType: Orientation, listener: T) {
        this.selectedType = selectedType
        // Stores the enum name, not its value string, because the Bundle constructor reads the
        // name back.
        args.putString("selectedType", selectedType.name)
        targetController = listener
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        binding = OrientationPickerBinding.inflate(inflater, container, false)
        when (selectedType) {
            Orientation.LANDSCAPE -> binding.radioGroup.check(R.id.albumRadioButton)
            Orientation.PORTRAIT -> binding.radioGroup.check(R.id.portraitRadioButton)
        }

        binding.okButton.setOnClickListener { onConfirmClicked(it) }
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
        binding.dismissButton.setOnClickListener { onDismissClicked(it) }
        radioGroup = binding.radioGroup
        return binding.root
    }


    private fun onConfirmClicked(view: View) {

        // If neither button is checked, no result is sent, but the dialog still closes.
        when (binding.radioGroup.checkedRadioButtonId) {
            // The result goes to the target controller only if it implements OrientationListener; otherwise it is
            // dropped.
            R.id.albumRadioButton -> (targetController as? OrientationListener)?.onOrientationSelected(Orientation.LANDSCAPE)
            R.id.portraitRadioButton -> (targetController as? OrientationListener)?.onOrientationSelected(Orientation.PORTRAIT)
        }
        router.popController(this)

    }

    private fun onCancelClicked(view: View) {

        router.popController(this)
    }

    private fun onDismissClicked(view: View) {
        router.popController(this)
    }


    companion object {
        enum class Orientation(val value: String) {
            LANDSCAPE("landscap"),
            PORTRAIT("portrait")
        }
    }
    interface OrientationListener {
        fun onOrientationSelected(orientation: Orientation)
    }
}
