/*
 * Base view of one command form field, laid out vertically as label, input and error line. A
 * subclass supplies inputView and value and calls addViews from its own init. The form sets label,
 * hint and defaultValue, adds Validator rules, and calls validate before it reads value. options()
 * turns hint into the list of choices for the choice fields.
 */
package app.account

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonParser
import validation.Validator

/**
 * One input of a command form: a label above the input view, the rules its value must pass and the
 * error line shown under it when one fails. value is the entered text as the command sends it.
 */
abstract class FieldView(context: Context) : LinearLayout(context) {

    private val labelView = TextView(context)
    private val errorView = TextView(context).apply { visibility = View.GONE }
    private val validators = mutableListOf<Validator>()

    /** The view the user types or picks in. */
    abstract val inputView: View

    /** The entered value, as text. */
    abstract val value: String

    var label: String = ""
        set(value) {
            field = value
            labelView.text = value
        }

    /** For text inputs the hint text; for choice inputs the choices (a JSON array or a comma list). */
    open var hint: String? = null

    open var defaultValue: String = ""

    init {
        orientation = VERTICAL
    }

    /** Adds the label, input and error views; subclasses call it once their input view exists. */
    protected fun addViews() {
        addView(labelView)
        addView(inputView)
        addView(errorView)
    }

    fun addValidator(validator: Validator) {
        validators.add(validator)
    }

    /**
     * Checks the rules in the order they were added. The first that fails is returned and its
     * message shown under the field; null when all pass.
     */
    fun validate(): Validator? {
        // Only the first failing rule is reported, so only one message shows; a check that passes
        // hides an earlier error.
        val failed = validators.firstOrNull { !it.isValid(value) }
        if (failed != null) {
            errorView.text = failed.message
            errorView.visibility = View.VISIBLE
        } else {
            errorView.visibility = View.GONE
        }
        return failed
    }

    /** The choices of a choice input, read from hint. */
    protected fun options(): List<String> {
        val text = hint?.trim().orEmpty()
        if (text.isEmpty()) return emptyList()
        // A hint starting with "[" is read only as JSON. ["a","b"] gives a and b, and text that
        // does not parse gives no choices rather than a comma split.
        if (text.startsWith("[")) {
            return try {
                JsonParser.parseString(text).asJsonArray.map { it.asString }
            } catch (e: Exception) {
                emptyList()
            }
        }
        // "a, b,,c" gives a, b and c, because pieces are trimmed and empty ones are dropped.
        return text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
