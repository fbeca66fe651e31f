/*
 * Copies each listed field of a CommandField, one to one, into a new CommandSettings, including
 * its order, visibility and group.
 */
package app.mapper

import command2.CommandSettings
import data.CommandField

fun toEntity(field: CommandField): CommandSettings {
    return CommandSettings(
        id = field.id,
        title = field.title,
        type = field.type,
        alias = field.alias,
        value = field.value,
        format = field.format,
        defaultValue = field.defaultValue,
        hint = field.hint,
        order = field.order,
        visible = field.visible,
        group = field.group,
    )
}
