/*
 * Converts a remote Session into SessionData by copying each field in constructor order; the user
 * is converted together with the session's features.
 */
package app.session2

import app.unit.remote.toUserData
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.remote.model.Session

fun Session.toSessionData(): SessionData {
    val id = sessionId
    val av = ajaxVersion
    val lv = localVersion
    val st = sessionStartTime
    val userData = user.toUserData(features)
    val bu = baseUrl
    val vid = videoApiUrl
    val gs = gisSessionId
    val gg = gisGeocode
    val gr = gisRender
    return SessionData(id, av, lv, st, userData, bu, vid, gs, gg, gr)
}
