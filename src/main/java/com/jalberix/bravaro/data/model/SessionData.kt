/*
 * Mutable holder for a login session's ids, versions, start time, user and optional service URLs.
 */
package com.jalberix.bravaro.data.model

class SessionData(
    var sessionId: String,
    var ajaxVersion: String,
    var localVersion: String,
    var sessionStartTime: Long,
    var user: UserData,
    var baseUrl: String?,
    var videoApiUrl: String?,
    var gisSessionId: String?,
    var gisGeocode: String?,
    var gisRender: String?
)
