/*
 * Models a notification template for Gson: identity and text, timing and count limits, flags,
 * timezone and language, target item ids, and a control type. Actions and control parameters stay
 * as Gson JSON trees rather than typed objects, so code that reads them must parse them itself.
 * The companion builds a blank template for a given id.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class NotificationTemplate(
    @SerializedName("id")
    val id: Long,
    @SerializedName("n")
    val name: String?,
    @SerializedName("txt")
    val text: String?,
    @SerializedName("ta")
    var activationTime: Int?,
    @SerializedName("td")
    var deactivationTime: Int?,
    @SerializedName("ma")
    var maxAlarmCount: Int?,
    @SerializedName("mmtd")
    var maxTimeBetween: Int?,
    @SerializedName("cdt")
    var timeOfAlarm: Int?,
    @SerializedName("mast")
    var minDurationAlertState: Int?,
    @SerializedName("mpst")
    var minDurationPreviousState: Int?,
    @SerializedName("cp")
    var periodOfControl: Int?,
    @SerializedName("fl")
    var flags: Int,
    @SerializedName("tz")
    var timezone: Int,
    @SerializedName("la")
    var language: String?,
    @SerializedName("un")
    var itemsIds: Array<Long>,
    @SerializedName("act")
    var actions: JsonArray,
    @SerializedName("trg")
    var controlType: String,
    @SerializedName("ac")
    var alarmCount: Int,
    @SerializedName("trg_p")
    var controlParameters: JsonObject?
) {
    /**
     * Set to 0L only when the constructor runs, as in createEmpty; it has no serialized-name key,
     * so Gson uses its field name.
     */
    var resourceId: Long? = 0L

    companion object {

        /**
         * Keeps only the id; the nullable strings become empty, every number zero, and items,
         * actions and control parameters empty containers rather than null.
         */
        fun createEmpty(id: Long): NotificationTemplate {
            return NotificationTemplate(
                id, "", "", 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, "", arrayOf(), JsonArray(), "",
                0, JsonObject()
            )
        }
    }
}
