/*
 * Server timestamp in seconds with its zone; timeInMs multiplies by 1000.
 */
package com.jalberix.bravaro.domain.entities

import java.util.SimpleTimeZone

class ServerTime(
    val time: Long, // seconds
    val timeZone: SimpleTimeZone) {
    val timeInMs = time * 1000
}
