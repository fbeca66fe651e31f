/*
 * Turns a JSON array text into a list of SpeedNotificationViewModel, in order, taking the "n" and
 * "v" string fields of each element.
 */
package app.account

import com.google.gson.JsonArray
import com.google.gson.JsonParser

object AccountParser {

    fun parseItems(json: String): List<SpeedNotificationViewModel> {
        val itemList = mutableListOf<SpeedNotificationViewModel>()
        val j = JsonParser().parse(json)
        (j as JsonArray).forEach { item ->
            if (item.isJsonObject) {
                itemList.add(
                    SpeedNotificationViewModel(
                        item.asJsonObject["n"].asString,
                        item.asJsonObject["v"].asString
                    )
                )
            }
        }
        return itemList
    }
}
