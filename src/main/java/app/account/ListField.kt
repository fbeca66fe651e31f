/*
 * A spinner field over options(). Setting hint rebuilds the adapter, and either setter selects
 * defaultValue again, so the two can be set in any order.
 */
package app.account

import android.R as AndroidR
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner

/** A drop-down of the choices in hint; its value is the chosen one. */
class ListField(context: Context) : FieldView(context) {

    override val inputView: Spinner = Spinner(context)

    override val value: String get() = inputView.selectedItem?.toString().orEmpty()

    override var hint: String? = null
        set(value) {
            field = value
            inputView.adapter = ArrayAdapter(context, AndroidR.layout.simple_spinner_dropdown_item, options())
            select()
        }

    override var defaultValue: String = ""
        set(value) {
            field = value
            select()
        }

    private fun select() {
        // A defaultValue that is not among the choices leaves the current selection as it is. With
        // no choices, selectedItem is null and value is empty.
        val index = options().indexOf(defaultValue)
        if (index >= 0) inputView.setSelection(index)
    }

    init {
        addViews()
    }
}
