/*
 * Shows one command for one or more units as a form built from the command's template, and sends
 * it. The unit ids and command name are written into the controller's args, so the Bundle
 * constructor can rebuild the same screen. On a new view state the presenter is asked for the
 * command, and its reply arrives in buildUi. buildUi turns each template field into a view plus a
 * Field and keeps them together in a Form. The submit button asks that Form for a result through
 * FieldResultListener, which passes the string to presenter.startCommand; the success and error
 * callbacks then go back.
 */
package com.jalberix.bravaro.presentation.commands

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.interactor.commands.Command
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.commands.builder.FieldFactory
import com.jalberix.bravaro.presentation.commands.builder.FieldType
import com.jalberix.bravaro.presentation.commands.builder.FieldViewBuilder
import com.jalberix.bravaro.presentation.commands.builder.StringToFieldTypeConverter
import com.jalberix.bravaro.presentation.commands.builder.validation.MaxLengthValidator
import com.jalberix.bravaro.presentation.commands.builder.validation.MinMaxNumberValidator
import com.jalberix.bravaro.presentation.commands.builder.validation.RequiredValidator
import com.jalberix.bravaro.presentation.mapper.toPresentation
import com.jalberix.bravaro.presentation.support._inflate

class CommandController : BaseViewStateController<CommandContract.ContractView, CommandContract.Presenter, CommandState>, CommandContract.ContractView {

    companion object {
        private const val ARG_UNIT_ID = ".arg_unit_id"
        private const val ARG_COMMAND_NAME = ".arg_command_name"
    }

    /**
     * Stays null until buildUi finishes without an exception, so submit does nothing when the
     * template is missing, has no fields, or failed to build.
     */
    private var fieldsForm: Form? = null

    val unitId: LongArray
    private val commandName: String

    /**
     * Both values also go into args so the Bundle constructor below can recreate the controller
     * with the same unit ids and command name.
     */
    constructor(unitId: LongArray, commandName: String) : super() {
        this.unitId = unitId
        this.commandName = commandName
        args.putLongArray(ARG_UNIT_ID, unitId)
        args.putString(ARG_COMMAND_NAME, commandName)
    }

    /**
     * Missing entries are not rejected: they fall back to an empty id array and an empty name.
     */
    constructor(args: Bundle) : this(
            args.getLongArray(ARG_UNIT_ID) ?: longArrayOf(),
            args.getString(ARG_COMMAND_NAME) ?: ""
    )

    override fun createPresenter() = component.commandsPresenter()

    override fun createViewState() = CommandState()

    /**
     * Reads the ids and name back from args, which hold the same values the constructor stored in
     * the fields.
     */
    override fun onNewViewStateInstance() {
        val ids = args.getLongArray(ARG_UNIT_ID) ?: longArrayOf()
        val name = args.getString(ARG_COMMAND_NAME) ?: ""
        presenter.getCommand(ids, name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_command)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // A fresh FieldResultListener is passed on each click; while fieldsForm is null the safe
        // call skips getCommand and nothing is sent.
        view.findViewById<Button>(R.id.submitButton).setOnClickListener {
            view.findViewById<Button>(R.id.submitButton).isEnabled = false
            ifNetworkAvailable {
                fieldsForm?.getCommand(FieldResultListener())
            }
            view.findViewById<Button>(R.id.submitButton).isEnabled = true
        }

        view.findViewById<Toolbar>(R.id.toolbar).title = commandName
        return view
    }

    override fun handleBack(): Boolean {
        hideKeyboard()
        return super.handleBack()
    }

    override fun buildUi(command: Command) {
        // When template is null, the first test compares null with 0 and is true, so the null
        // check on the right is what skips it; a non-null template with an empty field list fails
        // the first test.
        if (command.template?.fields?.size != 0 && command.template != null) {
            try {
                val fields = mutableListOf<Field>()
                // Views are appended to the container in template order, and each Field is kept so
                // the Form can later read the view that createViewField stored in field.view.
                command.template!!.fields.forEach {
                    val field = it.toPresentation()
                    view?.findViewById<LinearLayout>(R.id.container)?.addView(createViewField(field))
                    fields.add(field)
                }
                fieldsForm = Form(fields, command.template?.hwFormat)
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Builds one input view: type from the field's type string, then label, default and values,
     * single line for TEXT and FILE. With no validate string, validators come from maxLength and
     * required; otherwise setValidator chooses them.
     */
    private fun createViewField(field: Field): View {
        val type = StringToFieldTypeConverter().convert(field.type!!)!!

        val b = FieldViewBuilder(FieldFactory.create(activity!!, type))

        b.addLabel(field.label!!)
        b.addDefault(field.defaultValue)
        b.addValues(field.value)

        if (type == FieldType.TEXT || type == FieldType.FILE) {
            b.addSingleLine()
        }

        if (field.validate.isNullOrEmpty()) {
            if (field.maxLength != null && field.maxLength!! > 0) {
                b.addValidator(MaxLengthValidator(field.maxLength!!, resources!!.getString(R.string.commands_error_max_length, field.maxLength.toString())))
            }
            if (field.required) {
                b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
            }
        } else {
            setValidator(b, field)
        }

        // Storing the built view in field.view links each Field to its input for the Form.
        return b.build().also { field.view = it } as View
    }

    /**
     * "float" and "integer" set a numeric keyboard and always add RequiredValidator, even when
     * f.required is false, then an optional range check; any other validate value uses the same
     * max-length and required rules as an empty one.
     */
    private fun setValidator(b: FieldViewBuilder, f: Field) {
        val min = f.min
        val max = f.max
        val maxLength = f.maxLength
        val validate = f.validate
        when (validate) {
            "float" -> {
                b.addInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
                addMinMaxValidator(b, min, max)
            }
            "integer" -> {
                b.addInputType(InputType.TYPE_CLASS_NUMBER)
                b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
                addMinMaxValidator(b, min, max)
            }
            else -> {
                if (maxLength != null && maxLength > 0) {
                    b.addValidator(MaxLengthValidator(maxLength, resources!!.getString(R.string.commands_error_max_length, maxLength.toString())))
                }
                if (f.required) {
                    b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
                }
            }
        }
    }

    /**
     * No range check unless both bounds are set and not both zero: min 0.0 and max 0.0 adds
     * nothing, while min 0.0 and max 100.0 adds a validator whose message shows "0.0" and "100.0".
     */
    private fun addMinMaxValidator(b: FieldViewBuilder, min: Double?, max: Double?) {
        if (min == null || max == null) return
        if (min == 0.0 && max == 0.0) return
        b.addValidator(MinMaxNumberValidator(min, max, resources!!.getString(R.string.commands_error_out_of_bounds, min.toString(), max.toString())))
    }

    /**
     * Hides progress and shows the alert before going back.
     */
    override fun showSuccessDialog() {
        showProgress(false)
        showMessageAlert(resources!!.getString(R.string.commands_sent_success))
        activity?.onBackPressed()
    }

    override fun showErrorDialog() {
        showProgress(false)
        showErrorAlert(resources!!.getString(R.string.commands_error_common))
        activity?.onBackPressed()
    }

    /**
     * Feeds the Form's outcome to the presenter: a result string becomes the command parameters
     * sent with this controller's unitId and commandName. onError ignores both arguments and shows
     * the common error, which also goes back.
     */
    private inner class FieldResultListener : Form.OnResultListener {

        override fun onResult(result: String) {
            presenter.startCommand(unitId, commandName, result)
        }

        override fun onError(result: String, failedView: View) {
            showErrorDialog()
        }

    }
}
