/*
 * Holds a unit's icon references: one required default, optional color variants and an optional
 * rotation flag.
 */
package com.jalberix.bravaro.data.model

data class UnitIconData(
    val defaultIcon: String,
    val redIcon: String?,
    val purpleIcon: String?,
    val blueIcon: String?,
    val greenIcon: String?,
    val yellowIcon: String?,
    val grayIcon: String?,
    val isRotatable: Boolean?
)
