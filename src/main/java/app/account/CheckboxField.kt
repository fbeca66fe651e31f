/*
 * A check box field: a defaultValue of "1" or "true", in any case, checks it, and any other text
 * such as "yes" leaves it unchecked.
 */
package app.account

import android.content.Context
import android.widget.CheckBox

/** A yes/no input; its value is "1" when checked and "0" when not. */
class CheckboxField(context: Context) : FieldView(context) {

    override val inputView: CheckBox = CheckBox(context)

    override val value: String get() = if (inputView.isChecked) "1" else "0"

    override var defaultValue: String = ""
        set(value) {
            field = value
            inputView.isChecked = value == "1" || value.equals("true", ignoreCase = true)
        }

    init {
        addViews()
    }
}
