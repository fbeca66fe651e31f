package com.jalberix.bravaro.data.model

/** Which monitoring list the user works with: the one shared with the web client or the app's own. */
enum class MonitoringMode {
    WEB,
    MOBILE
}
