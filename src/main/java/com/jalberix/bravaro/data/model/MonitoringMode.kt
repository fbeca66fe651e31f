package com.jalberix.bravaro.data.model

/**
 * Which units the monitoring list shows: not chosen yet, all units, the list shared with the web
 * client, or a list the user configures by hand. mode is the value kept in the user's "m_mm2"
 * property.
 */
enum class MonitoringMode(val mode: Int) {
    NOT_SET(0),
    ALL(1),
    WEB(2),
    MANUAL(3)
}
