/*
 * A radio group field. Setting hint builds one button per choice, and either setter checks
 * defaultValue again, so the two can be set in any order.
 */
package app.account

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup

/** One radio button per choice in hint; its value is the checked choice, empty when none. */
class RadiosField(context: Context) : FieldView(context) {

    override val inputView: RadioGroup = RadioGroup(context)

    override val value: String
        get() {
            // With nothing checked, checkedRadioButtonId is View.NO_ID, findViewById gives null
            // and value is empty.
            val checked = inputView.findViewById<RadioButton?>(inputView.checkedRadioButtonId)
            return checked?.text?.toString().orEmpty()
        }

    override var hint: String? = null
        set(value) {
            field = value
            inputView.removeAllViews()
            options().forEach { option ->
                inputView.addView(RadioButton(context).apply {
                    // Each button gets a unique id so that check() and checkedRadioButtonId can
                    // find it.
                    id = generateViewId()
                    text = option
                })
            }
            check()
        }

    override var defaultValue: String = ""
        set(value) {
            field = value
            check()
        }

    private fun check() {
        for (i in 0 until inputView.childCount) {
            val button = inputView.getChildAt(i) as RadioButton
            // The group keeps a single check, so with repeated choice text the last match wins; no
            // match leaves the current check.
            if (button.text.toString() == defaultValue) inputView.check(button.id)
        }
    }

    init {
        addViews()
    }
}
