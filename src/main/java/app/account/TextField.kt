/*
 * A plain text field: hint goes straight to the EditText's hint, and defaultValue becomes its
 * text, so value equals defaultValue until the user edits it.
 */
package app.account

import android.content.Context
import android.widget.EditText

/** A text input (text, textarea and file fields). */
class TextField(context: Context) : FieldView(context) {

    override val inputView: EditText = EditText(context)

    override val value: String get() = inputView.text.toString()

    /**
     * There is no backing field, so the hint lives only on the EditText.
     */
    override var hint: String?
        get() = inputView.hint?.toString()
        set(value) {
            inputView.hint = value
        }

    override var defaultValue: String = ""
        set(value) {
            field = value
            inputView.setText(value)
        }

    init {
        addViews()
    }
}
