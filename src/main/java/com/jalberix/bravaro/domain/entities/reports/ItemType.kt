/*
 * Constant order fixes the ordinals, so reordering changes them for any code that uses ordinals.
 */
package com.jalberix.bravaro.domain.entities.reports

/**
 * What a report template is run on.
 */
enum class ItemType {
    UNITS,
    GROUPS,
    GEOFENCES,
    GEOFENCES_GROUPS
}
