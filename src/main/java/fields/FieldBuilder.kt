/*
 * Wraps an already created FieldView and configures it through chained calls. Each call returns
 * the same builder, and build hands back that same FieldView instance.
 */
package fields

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import app.account.FieldView
import validation.Validator

/**
 * The constructor is internal, so builders can only be created from within this module.
 */
class FieldBuilder internal constructor(private val fieldView: FieldView) {

    fun withDefaultValue(value: String?): FieldBuilder {
        if (value != null) {
            fieldView.defaultValue = value
        }
        return this
    }

    fun withInputType(inputType: Int): FieldBuilder {
        val inputView = fieldView.inputView
        // The input type is applied only when the input view is an EditText. Other views ignore
        // the call silently.
        if (inputView is EditText) {
            inputView.inputType = inputType
        }
        return this
    }

    fun withLabel(label: String): FieldBuilder {
        // An empty label leaves the existing label in place.
        if (!TextUtils.isEmpty(label)) {
            fieldView.label = label
        }
        return this
    }

    fun singleLine(): FieldBuilder {
        val inputView = fieldView.inputView
        if (inputView is TextView) {
            (inputView as? TextView?)?.setSingleLine()
        }
        return this
    }

    fun withValidator(validator: Validator): FieldBuilder {
        fieldView.addValidator(validator)
        return this
    }

    fun withHint(hint: String?): FieldBuilder {
        if (hint != null) {
            fieldView.hint = hint
        }
        return this
    }

    fun build(): FieldView {
        return fieldView
    }

}
