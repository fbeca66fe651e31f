/*
 * Carries one command template field through the form. SettingsMapper copies a CommandField into a
 * CommandFieldModel, the form attaches the field's built view to it, and PendingSend later reads
 * the entered value from that view.
 */
package app.command2

import android.view.View
import commands.CommandField

/**
 * One field of a command form as the form builds it: name is the field's label, hint carries the
 * field's values (the choices of a list field), value its validate rule ("integer", "float", or
 * empty for text). The form keeps the built view here so the entered value can be read when sending.
 */
class CommandFieldModel(
    val id: String?,
    val type: String?,
    val name: String?,
    val defaultValue: String?,
    val hint: String?,
    val value: String,
    val minValue: Double?,
    val maxValue: Double?,
    val maxLength: Int?,
    val required: Boolean
) {
    /**
     * Null until the form calls setView, and only setView can change it.
     */
    var view: View? = null
        private set

    fun setView(view: View) {
        this.view = view
    }
}

/** Maps a template field to the form's model, copied one to one. */
object SettingsMapper {
    /**
     * A missing validate rule becomes "", so value is never null.
     */
    fun toEntity(field: CommandField) = with(field) { CommandFieldModel(
    id = id,
    type = type,
    name = label,
    defaultValue = defaultValue,
    hint = value,
    value = validate.orEmpty(),
    minValue = min,
    maxValue = max,
    maxLength = maxLength,
    required = required
    ) }
}
