/*
 * Converts unit card configurations between the data model and the domain entity. Every field is
 * copied across, and each sensor is rebuilt from its name alone, so no other sensor detail crosses
 * either direction.
 */
@file:JvmName("UnitCardConfigurationDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain

fun UnitCardConfigurationDomain.toDataModel() = UnitCardConfigurationData(
    title = title,
    subtitle = subtitle,
    indicators = indicators,
    sensors = sensors.map { UnitCardConfigurationData.Sensor(it.name) },
    bottomRow = bottomRow
)

fun UnitCardConfigurationData.toDomainModel() = UnitCardConfigurationDomain(
    title = title,
    subtitle = subtitle,
    indicators = indicators,
    sensors = sensors.map { UnitCardConfigurationDomain.Sensor(it.name) },
    bottomRow = bottomRow
)
