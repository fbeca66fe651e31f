/*
 * Declaration order differs from the mode values (ALL is 2, WEB is 1), so store and compare mode,
 * not ordinal.
 */
package com.jalberix.bravaro.data.model

/**
 * Which units the monitoring list shows: not chosen yet, all units, the list shared with the web
 * client, or a list the user configures by hand. mode is the value kept in the user's "m_mm2"
 * property; 1 is the list the server hosts, as the use cases read it.
 */
enum class MonitoringMode(val mode: Int) {
    NOT_SET(0),
    ALL(2),
    WEB(1),
    MANUAL(3)
}
