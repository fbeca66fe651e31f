/*
 * A check box list field. Setting hint builds one box per choice, and either setter applies
 * defaultValue again, so the two can be set in any order.
 */
package app.account

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout

/**
 * One check box per choice in hint; its value is the checked choices joined by commas. defaultValue
 * names the choices checked at first, the same way.
 */
class MultilistField(context: Context) : FieldView(context) {

    override val inputView: LinearLayout = LinearLayout(context).apply { orientation = VERTICAL }

    override val value: String
        get() = boxes().filter { it.isChecked }.joinToString(",") { it.text.toString() }

    override var hint: String? = null
        set(value) {
            field = value
            inputView.removeAllViews()
            options().forEach { option -> inputView.addView(CheckBox(context).apply { text = option }) }
            check()
        }

    override var defaultValue: String = ""
        set(value) {
            field = value
            check()
        }

    /**
     * Every child of inputView is a box added by the hint setter, so the cast holds.
     */
    private fun boxes(): List<CheckBox> = (0 until inputView.childCount).map { inputView.getChildAt(it) as CheckBox }

    private fun check() {
        // With choices "a", "b" and "c" and defaultValue "a, c", a and c are checked and value
        // then reads "a,c"; boxes not named are unchecked.
        val checked = defaultValue.split(",").map { it.trim() }
        boxes().forEach { it.isChecked = it.text.toString() in checked }
    }

    init {
        addViews()
    }
}
