/*
 * Declares geographic lookups: the addresses for a position and an address string for coordinates,
 * both of which may throw.
 */
package com.jalberix.bravaro.domain.repository

import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position

interface GisRepository {
    @Throws(Exception::class)
    fun getAddress(position: Position): List<Address>
    @Throws(Exception::class)
    fun resolveAddress(latitude: Double, longitude: Double): String
}
