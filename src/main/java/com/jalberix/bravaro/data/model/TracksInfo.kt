package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.model.item.Point

/**
 * Aggregated information about reported tracks
 *
 * @property layerName             name of Bravaro layer to load tracks
 * @property southwestLat          lower boundary by lat
 * @property southwestLon          left boundary by lng
 * @property northeastLat          upper boundary by lat
 * @property northeastLon          right boundary by lng
 * @property messagesCount         number of Bravaro messages to process
 * @property firstPosition         first point of track data
 * @property lastPosition          last point of track data
 * @property mileage               total mileage for requested period
 * @property maxSpeed              max speed of data
 *
 */


data class TracksInfo(
    val layerName: String?=null,
    val southwestLat: Double?=null,
    val southwestLon: Double?=null,
    val northeastLat: Double?=null,
    val northeastLon: Double?=null,
    val messagesCount: Int?=null,
    val firstPosition: Point?=null,
    val lastPosition: Point?=null,
    val mileage: Double?=null,
    val maxSpeed: Int?=null
)
