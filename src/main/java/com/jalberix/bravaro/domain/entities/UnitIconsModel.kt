/*
 * Pairs a host and sid string with a list of unit icon models.
 */
package com.jalberix.bravaro.domain.entities

data class UnitIconsModel(
    val host: String,
    val sid: String,
    val icons: List<UnitIconModel>
)
