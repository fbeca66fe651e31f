/*
 * Builds an input form from a loaded command template and sends what the user enters as command
 * parameters to a set of units. When a new view state is created, the fragment asks the presenter
 * for the command, and `showCommand` turns each template field into a validated view. It keeps
 * those views in a `PendingSend`. On submit, `PendingSend` checks the fields and hands the result
 * to `CommandCallback`, which asks the presenter to send it. The presenter answers through
 * `onSuccess` or `onError`, and both show a message and navigate back. `binding` is set in
 * `onCreateView`, so it must run before any of these view callbacks.
 */
package app.command2

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appupdate.BaseFragment2
import commands.Command2
import fields.FieldBuilder
import fields.FieldFactory
import fields.FieldType
import fields.FieldTypeRegistry
import online.iotplatform.iotsolution.R
import com.jalberix.bravaro.databinding.ControllerCommandBinding as CommandBinding
import utils.hide
import utils.show
import validation.EmptyFieldError
import validation.MaxLengthError
import validation.OutOfBoundsError

class CommandFragment : BaseFragment2<CommandView, CommandPresenter, CommandComponent>, CommandView {

    /**
     * Kept so that `CommandCallback.onResult` can pass the target ids to `sendCommand`.
     */
    val unitIds: LongArray

    private val commandName: String
    private lateinit var binding: CommandBinding
    /**
     * Null until `showCommand` receives a template with at least one field; until then the submit
     * button does nothing.
     */
    private var pendingSend: PendingSend? = null

    /**
     * The ids and name are also written to `args`, so the `Bundle` constructor can rebuild an
     * equal fragment from them.
     */
    constructor(unitId: LongArray, commandName: String) : super() {
        this.unitIds = unitId
        this.commandName = commandName
        args.putLongArray(ARG_UNIT_ID, unitId)
        args.putString(ARG_COMMAND_NAME, commandName)
    }

    /**
     * A missing key becomes an empty id array or an empty command name instead of failing.
     */
    constructor(args: Bundle) : this(
        args.getLongArray(ARG_UNIT_ID) ?: longArrayOf(),
        args.getString(ARG_COMMAND_NAME) ?: ""
    )

    override fun onNewViewStateInstance() {
        presenter.loadCommand(
            args.getLongArray(ARG_UNIT_ID) ?: longArrayOf(),
            args.getString(ARG_COMMAND_NAME) ?: ""
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        binding = CommandBinding.inflate(inflater, container, false).apply {
            toolbar.setNavigationOnClickListener { onBackClick(it) }
            submitButton.setOnClickListener { onSendClick(it) }
            toolbar.title = commandName
        }
        return binding.root
    }

    override fun createPresenter(): CommandPresenter {
        return viewState.getCommandPresenter()
    }

    override fun createViewState(): CommandComponent {
        return CommandComponent()
    }

    /**
     * Returns early when there is no activity, so no message is shown and no back navigation
     * happens.
     */
    override fun onSuccess() {
        activity ?: return
        binding.mainContainer.hide()
        val message = resources!!.getString(R.string.commands_sent_success)
        showSnackbar(message)
        activity?.onBackPressed()
    }

    override fun onError() {
        activity ?: return
        binding.mainContainer.hide()
        val message = resources!!.getString(R.string.commands_error_common)
        showToast(message)
        activity?.onBackPressed()
    }

    override fun handleBack(): Boolean {
        scheduleHideKeyboard()
        return super.handleBack()
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * The send only starts when a connection is available and `pendingSend` reports all fields
     * ready; `mainContainer` is shown here and hidden again in `onSuccess` or `onError`.
     */
    private fun onSendClick(v: View) {
        v.isEnabled = false
        runIfConnected {
            pendingSend?.run {
                if (isReady()) {
                    binding.mainContainer.show()
                    send(CommandCallback())
                }
            }
        }
        v.isEnabled = true
    }

    private fun checkBounds(builder: FieldBuilder, min: Double?, max: Double?) {
        // A missing bound, or both bounds at 0.0, means no range check; for min 1.0 and max 10.0,
        // an `OutOfBoundsError` is added with "1.0" and "10.0" in its message.
        if (min == null || max == null || (min == 0.0 && max == 0.0)) return

        resources!!
            .getString(R.string.commands_error_out_of_bounds, min.toString(), max.toString())
            .let { OutOfBoundsError(min, max, it) }
            .let(builder::withValidator)
    }

    private fun createParamView(v: CommandFieldModel): View {
        // A null or unknown type name, or a null name below, throws here; the exception propagates
        // to the catch in `showCommand`, which navigates back.
        val type = FieldTypeRegistry().fromName(v.type!!)!!
        val view = FieldFactory.create(this.activity!!, type)
        val builder = FieldBuilder(view)

        builder.withLabel(v.name!!)
        builder.withDefaultValue(v.defaultValue)
        builder.withHint(v.hint)
        if (type == FieldType.TEXT || type == FieldType.FILE) {
            builder.singleLine()
        }

        // A field with a non-empty `value` is configured by `validateInput`; otherwise only the
        // max-length and required rules apply.
        if (!v.value.isNullOrEmpty()) {
            validateInput(builder, v)
        } else {
            val maxLength = v.maxLength
            if (maxLength != null && maxLength > 0) {
                val message = resources!!.getString(R.string.commands_error_max_length, maxLength.toString())
                builder.withValidator(MaxLengthError(maxLength, message))
            }

            if (v.required) {
                builder.withValidator(
                    EmptyFieldError(resources!!.getString(R.string.commands_error_empty_field))
                )
            }
        }

        return builder.build().apply {
            // The built view is stored on the model.
            v.setView(this)
        }
    }

    private fun validateInput(builder: FieldBuilder, v: CommandFieldModel) {
        val min = v.minValue
        val max = v.maxValue
        val maxLength = v.maxLength
        val value = v.value

        // "float" is checked before "integer", so a value containing both gets decimal input;
        // numeric fields are always required and skip the max-length rule, whatever `v.required`
        // says.
        if (value.contains("float")) {
            builder.withInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            builder.withValidator(
                EmptyFieldError(resources!!.getString(R.string.commands_error_empty_field))
            )
            checkBounds(builder, min, max)
            return
        }
        if (value.contains("integer")) {
            builder.withInputType(InputType.TYPE_CLASS_NUMBER)
            builder.withValidator(
                EmptyFieldError(resources!!.getString(R.string.commands_error_empty_field))
            )
            checkBounds(builder, min, max)
            return
        }

        // For any other non-empty value, the same max-length and required rules apply as for
        // fields without a value.
        if (maxLength != null && maxLength > 0) {
            val message = resources!!.getString(R.string.commands_error_max_length, maxLength.toString())
            builder.withValidator(MaxLengthError(maxLength, message))
        }

        if (v.required) {
            builder.withValidator(
                EmptyFieldError(resources!!.getString(R.string.commands_error_empty_field))
            )
        }
    }

    /**
     * Parses the command, fills the model for representation and shows it
     */
    override fun showCommand(command: Command2) {
        // A missing template or one with no fields leaves the form empty and `pendingSend` null;
        // each field's view is added to `container` in template order while mapping.
        command.template?.let { template ->
            if (template.fields.isEmpty()) return@let
            try {
                template.fields
                    .map {
                        SettingsMapper.toEntity(it)
                            .apply { binding.container.addView(createParamView(this)) }
                    }
                    .toList()
                    .let { list ->
                        pendingSend = PendingSend(list, template.maxCount)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.onBackPressed()
            }
        }
    }

    companion object {
        const val ARG_UNIT_ID = ".arg_unit_id"
        const val ARG_COMMAND_NAME = ".arg_command_name"
    }

    private inner class CommandCallback : PendingSend.Callback {
        override fun onFailed(result: String, failedView: View) {
            // The failure details are ignored; every failed field check is reported as the generic
            // error.
            onError()
        }

        override fun onResult(result: String) {
            presenter.sendCommand(unitIds, commandName, result)
        }

    }
}
