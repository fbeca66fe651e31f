/*
 * Builds a NotificationMessage from a JSON message, accepting either a wrapper with a "msg" object
 * or the message object itself. The text comes from "t", sender details from the "cp" object, and
 * unit, time and position from the "p" object.
 */
package notifications

import com.google.gson.JsonElement

import com.jalberix.bravaro.domain.entities.Item
import com.jalberix.bravaro.domain.entities.NotificationMessage

fun parseNotificationMessage(msgElem: JsonElement): NotificationMessage {
    val m = if (msgElem.asJsonObject.has("msg")) {
        msgElem.asJsonObject["msg"].asJsonObject
    } else {
        msgElem.asJsonObject
    }

    // t
    val text = m["t"].asString
    // Time defaults to the current epoch seconds and is replaced only by p.tm. The other fields
    // default to empty, zero or null.
    var time: Long = System.currentTimeMillis() / 1000
    var notificationName = ""
    var userName = ""
    var userId: Long? = null
    var userHash = 0
    var unitId: Long? = null
    var unitName = ""
    var lat: Double? = null
    var lon: Double? = null
    // cp
    val cp = m["cp"]
    if (cp != null && cp.isJsonObject) {
        userName = if(cp.asJsonObject.has("un")) cp.asJsonObject["un"].asString else ""
        userId = if(cp.asJsonObject.has("ui")) cp.asJsonObject["ui"].asLong else null
        userHash = if(cp.asJsonObject.has("uh")) cp.asJsonObject["uh"].asInt else 0
    }
    // p
    val p = m["p"]
    if (m.has("p") && p != null && p.isJsonObject) {
        notificationName = if(p.asJsonObject.has("nf")) p.asJsonObject["nf"].asString else ""
        unitId = if(p.asJsonObject.has("uid")) p.asJsonObject["uid"].asLong else null

        if(p.asJsonObject.has("tm")){
            time = p.asJsonObject["tm"].asLong
        }

        // The "y" key supplies latitude and "x" supplies longitude.
        lat = if(p.asJsonObject.has("y")) p.asJsonObject["y"].asDouble else null

        if(p.asJsonObject.has("x")){
            lon = p.asJsonObject["x"].asDouble
        }

        if(p.asJsonObject.has("unm")){
            unitName = p.asJsonObject["unm"].asString
        }
    }

    // The message must carry cp.ui and p.uid; if either is absent, these non-null assertions throw
    // NullPointerException.
    val userIdValue = userId!!
    val item = Item(unitId!!, unitName, null, false)
    return NotificationMessage(
        userName,
        userIdValue,
        item,
        text,
        notificationName,
        time,
        null,
        lat,
        lon,
        userHash
    )
}
