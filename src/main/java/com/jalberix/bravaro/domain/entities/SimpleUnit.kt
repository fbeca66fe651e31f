/*
 * Minimal unit record whose name overrides NamedItem's, with optional icon and speed.
 */
package com.jalberix.bravaro.domain.entities

import util.result.NamedItem

data class SimpleUnit(
    val id: Long,
    override val name: String,
    val iconUrl: String?,
    val trackSpeed: String?
) : NamedItem()
