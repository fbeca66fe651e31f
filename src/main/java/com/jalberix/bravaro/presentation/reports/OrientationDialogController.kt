/*
 * A Conductor dialog lets the user choose landscape or portrait and passes the choice back to the
 * controller that opened it. The convenience constructor puts the starting orientation's enum name
 * in the args bundle and sets the listener as targetController. The init block reads that name
 * back, so a controller rebuilt from its bundle alone still knows the selection. onCreateView
 * pre-checks the matching radio button. OK reports the checked orientation to targetController and
 * then pops the dialog, while dismiss or a tap on the window only pops it.
 */
package com.jalberix.bravaro.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.databinding.ControllerReportsChangeOrientationBinding

/**
 * The bound on T means only a Controller that also implements TypeListener can be passed as
 * listener, which the OK handler's casts of targetController depend on.
 */
class OrientationDialogController<T>(args: Bundle) : Controller(args) where T : Controller, T : OrientationDialogController.TypeListener {

    constructor(
        selectedType: Orientation,
        listener: T
    ) : this(Bundle().apply {
        putString(ARG_SELECTED_TYPE, selectedType.name)
    }) {
        targetController = listener
    }

    private var selectedType = Orientation.LANDSCAPE
    private var radioGroup: RadioGroup? = null

    init {
        val typeName = args.getString(ARG_SELECTED_TYPE)
        // A missing key falls back to LANDSCAPE, while a stored name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        selectedType = Orientation.valueOf(typeName ?: "LANDSCAPE")
    }

    interface TypeListener {
        fun typeChanged(currentType: Orientation)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerReportsChangeOrientationBinding.inflate(inflater, container, false)
        val view = binding.root
        when (selectedType) {
            Orientation.LANDSCAPE -> binding.radioGroup.check(R.id.albumRadioButton)
            Orientation.PORTRAIT -> binding.radioGroup.check(R.id.portraitRadioButton)
        }

        binding.btnOk.setOnClickListener {
            // If no button is checked, neither branch runs, so the dialog closes without calling
            // typeChanged.
            when (binding.radioGroup.checkedRadioButtonId) {
                R.id.albumRadioButton -> {
                   ( targetController as TypeListener).typeChanged(Orientation.LANDSCAPE)
                }
                R.id.portraitRadioButton -> {
                    (targetController as TypeListener).typeChanged(Orientation.PORTRAIT)
                }
            }
            router.popController(this@OrientationDialogController)
        }
        binding.btnDismiss
            .setOnClickListener {
                router.popController(this)
            }

        binding.dialogWindow.setOnClickListener {
            router.popController(this)
        }

        radioGroup = binding.radioGroup

        return view
    }

    companion object {

        private const val ARG_SELECTED_TYPE = "selectedType"

        /**
         * The bundle holds the constant's name, such as "PORTRAIT", not this value string.
         */
        enum class Orientation(val value: String) {
            LANDSCAPE("landscap"),
            PORTRAIT("portrait")
        }
    }

}
