/*
 * Builds the same UnitUiModel from either source model by copying id, name and trackSpeed
 * unchanged.
 */
package app.trackevents

import model.NotificationTarget
import model.UnitModel

fun NotificationTarget.toUnitUiModel(): UnitUiModel {
    return UnitUiModel(id = id, name = name, trackSpeed = trackSpeed)
}

fun UnitModel.toUnitUiModel(): UnitUiModel {
    return UnitUiModel(
        id = id,
        name = name,
        trackSpeed = trackSpeed
    )
}
