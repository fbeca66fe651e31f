package com.jalberix.bravaro.remote.model

import com.google.gson.JsonObject

/**
 * The settings object ("as") a mobile app registration keeps on the server, as sent.
 */
class MobileAppSettings(
    val values: JsonObject? = null
)
