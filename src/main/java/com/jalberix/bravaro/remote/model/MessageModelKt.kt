/*
 * Converts parsed messages into TrackMessageData, one result per input in the same order, each
 * tagged with the caller's unit id.
 */
@file:JvmName("MessageModelKt")

package com.jalberix.bravaro.remote.model

import app.track.TrackMessageData
import app.unit.remote.toPositionData

fun Collection<MessageModel>.toData(unitId: Int): List<TrackMessageData> = map { it.toData(unitId) }

/**
 * Parameter values become JSON text: a string on becomes "on" with its quotes, and the number 5
 * becomes 5.
 */
fun MessageModel.toData(unitId: Int): TrackMessageData {
    return TrackMessageData(
        time,
        type,
        position?.apply {
            // Writes the message time into the parsed Position itself before conversion, so the
            // source model changes; a null position stays null.
            time = this@toData.time
        }?.toPositionData(),
        parameters?.mapValues { it.value.toString() }
    )
}
