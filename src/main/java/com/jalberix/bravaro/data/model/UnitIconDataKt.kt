/*
 * Maps icon data to the domain icon model field by field. Null color variants and a null rotation
 * flag stay null.
 */
@file:JvmName("UnitIconDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.UnitIconModel

fun UnitIconData.toDomain() = UnitIconModel(
    defaultIcon = defaultIcon,
    redIcon = redIcon,
    purpleIcon = purpleIcon,
    blueIcon = blueIcon,
    greenIcon = greenIcon,
    yellowIcon = yellowIcon,
    grayIcon = grayIcon,
    isRotatable = isRotatable
)
