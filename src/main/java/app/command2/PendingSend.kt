/*
 * Turns a filled-in command form into parameter text. The form creates it with its field models,
 * and every model must have its view set before send, which isReady checks, because send casts
 * each view to FieldView. send validates the fields in order and reports through Callback either
 * the first failing field or the built text.
 */
package app.command2

import android.view.View
import app.account.FieldView
import com.google.gson.JsonObject

/**
 * The filled-in form of one command, ready to be sent: checks every field's rules and builds the
 * command's parameter text from the entered values. With hwFormat 1 the parameters are a JSON
 * object of the values by field id; otherwise they are the values in field order, joined by commas.
 */
class PendingSend(
    private val fields: List<CommandFieldModel>,
    private val hwFormat: Int?
) {

    interface Callback {
        /** A field failed a rule: result is the rule's message, failedView the field. */
        fun onFailed(result: String, failedView: View)

        /** All fields passed: result is the parameter text to send. */
        fun onResult(result: String)
    }

    /** True once every field has its view on the form. */
    fun isReady(): Boolean = fields.isNotEmpty() && fields.all { it.view is FieldView }

    /**
     * Checks the fields in their order and stops at the first that fails; only a form whose
     * fields all pass gives a result.
     */
    fun send(callback: Callback) {
        val views = fields.map { it.view as FieldView }
        for (view in views) {
            val failed = view.validate()
            if (failed != null) {
                callback.onFailed(failed.message, view)
                return
            }
        }
        callback.onResult(buildParams(views))
    }

    private fun buildParams(views: List<FieldView>): String {
        // Fields "a" and "b" holding "5" and "x" give {"a":"5","b":"x"} with hwFormat 1, and "5,x"
        // otherwise, including when hwFormat is null.
        if (hwFormat == 1) {
            val json = JsonObject()
            // Each key falls back from id to name to ""; a repeated key keeps the later field's
            // value.
            fields.forEachIndexed { i, field -> json.addProperty(field.id ?: field.name.orEmpty(), views[i].value) }
            return json.toString()
        }
        return views.joinToString(",") { it.value }
    }
}
