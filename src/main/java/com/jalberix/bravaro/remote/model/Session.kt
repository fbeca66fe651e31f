package com.jalberix.bravaro.remote.model

/**
 * A login reply (token/login, core/use_auth_hash): eid = sessionId, wsdk_version = ajaxVersion,
 * tm = sessionStartTime, the user item and the account's features; absent optional values are "".
 */
data class Session(
    val sessionId: String,
    val ajaxVersion: String,
    val localVersion: String,
    val sessionStartTime: Long,
    val user: Item,
    val features: Map<String, Int>,
    val baseUrl: String,
    val videoApiUrl: String,
    val gisSessionId: String,
    val gisGeocode: String,
    val gisRender: String
)
