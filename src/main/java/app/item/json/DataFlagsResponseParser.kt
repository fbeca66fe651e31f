/*
 * Turns an update_data_flags reply into items grouped by kind. A server error object ends parsing
 * at once, and a non-array gives an empty Error. Otherwise each object element is mapped by
 * ItemJsonMapper and filed under its ObjectType.
 */
package app.item.json

import app.item.ObjectType
import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.JsonResponseParser
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.bravaro.remote.model.Error
import com.jalberix.bravaro.remote.model.Item

/**
 * Reads the reply of core/update_data_flags: an array with one item object per item the spec
 * named, in the order of the spec. The items are grouped by their kind ("cls": 1 user, 2 unit,
 * 3 resource, 4 unit group), keeping that order within each kind; icon URLs get hostUrl in front.
 */
class DataFlagsResponseParser(gson: Gson, private val hostUrl: String) :
    JsonResponseParser<Map<ObjectType, List<Item>>>(gson) {

    override fun parseJson(j: JsonElement?): ApiResult<Map<ObjectType, List<Item>>> {
        // The error check runs first, so an error object never reaches the array handling.
        ErrorParser.parseError(j)?.let { return ApiResult(it) }
        if (j == null || !j.isJsonArray) return ApiResult(Error())
        // A LinkedHashMap keeps the kinds in the order their first item appears; for example,
        // unit, user, unit gives AVL_UNIT and then USER.
        val result = linkedMapOf<ObjectType, MutableList<Item>>()
        j.asJsonArray.filter { it.isJsonObject }.forEach { element ->
            val item = ItemJsonMapper.parseItem(gson, element.asJsonObject, hostUrl)
            // Items with a missing or unknown cls are dropped.
            objectTypeOf(item.cls)?.let { result.getOrPut(it) { mutableListOf() }.add(item) }
        }
        return ApiResult(result)
    }

    private fun objectTypeOf(cls: Int?): ObjectType? = when (cls) {
        1 -> ObjectType.USER
        2 -> ObjectType.AVL_UNIT
        3 -> ObjectType.AVL_RESOURCE
        4 -> ObjectType.AVL_UNIT_GROUP
        else -> null
    }
}
