/*
 * Converts notification templates in both directions between the domain entity and the local
 * model, one at a time or a whole collection. ItemMapper translates the nested item lists.
 */
package app.notifications2

import app.mapper.ItemMapper
import com.jalberix.bravaro.domain.entities.NotificationTemplate
import ui.NotificationTemplate2

/**
 * The two unnamed trailing arguments fill the constructor parameters that follow controlType, by
 * position: 0L and then controlParameters.
 */
fun NotificationTemplate2.toNotificationTemplate(): NotificationTemplate = NotificationTemplate(
    id = id,
    name = name,
    text = text,
    flags = flags,
    items = ItemMapper.toItems(items),
    actions = actions,
    controlType = controlType,
    0L,
    controlParameters
)

fun Collection<NotificationTemplate2>.toNotificationTemplates(): List<NotificationTemplate> = map { it.toNotificationTemplate() }

/**
 * A null name or text becomes the literal "Error" in the local model instead of staying null.
 */
fun NotificationTemplate.toLocalModel(): NotificationTemplate2 = NotificationTemplate2(
    id = id,
    name = name ?: "Error",
    text = text ?: "Error",
    flags = flags,
    items = ItemMapper.toItemModels(items),
    actions = actions,
    controlType = controlType,
    controlParameters = controlParameters,
    userMeasureSistem = userMeasureSistem
)

fun Collection<NotificationTemplate>.toLocalModels(): List<NotificationTemplate2> = map { it.toLocalModel() }
