/*
 * Read-only summary of a track set in which every property is nullable and defaults to null, so
 * any subset can be filled.
 */
package com.jalberix.bravaro.domain.entities.tracks

import com.jalberix.bravaro.domain.entities.Point

/**
 * The bounds are four separate nullable coordinates, so one corner can be only partly set.
 */
data class TracksInfo(
    val layerName: String? = null,
    val southwestLat: Double? = null,
    val southwestLon: Double? = null,
    val northeastLat: Double? = null,
    val northeastLon: Double? = null,
    val messagesCount: Int? = null,
    val firstPosition: Point? = null,
    val lastPosition: Point? = null,
    val mileageInKm: Double? = null,
    val maxSpeed: Int? = null,
)
