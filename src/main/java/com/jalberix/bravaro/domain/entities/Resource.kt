package com.jalberix.bravaro.domain.entities

/**
 * A resource (account-level container of geofences, notifications, report templates) by its id.
 */
data class Resource(val id: Long)
