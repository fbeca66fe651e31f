/*
 * Produces one Driver per DriverData, in the same order; an empty list gives an empty list.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.Driver

/** The drivers of the session's resources as the domain layer keeps them; every field carries over. */
fun List<DriverData>.toDomainModels(): List<Driver> = map {
    Driver(id = it.id, name = it.name, phone = it.phone, boundUnitId = it.boundUnitId, resourceId = it.resourceId)
}
