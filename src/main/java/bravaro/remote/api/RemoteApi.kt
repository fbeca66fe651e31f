/*
 * Declares the calls the app makes to the remote server. Most calls take a base endpoint URL, a
 * JSON string of call parameters and a session id, and return an ApiResult holding the parsed data
 * or an error. addCustomProperty and changeDataFlags work differently: each adds its call to a
 * BatchBuilder and returns that builder, so several calls can be chained onto one batch.
 */
package bravaro.remote.api

import app.batch.BatchBuilder
import app.remote.http.ApiResult
import app.unit.remote.UnitsUpdate
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.remote.item.ItemEventsResponse
import com.jalberix.bravaro.remote.item.ProfileType
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.Sensor
import app.item.ObjectType

interface RemoteApi {
    fun checkUpdates(endpoint: String, paramsJson: String, sid: String): ApiResult<UnitsUpdate>
    fun updateVideoSettings(apiUrl: String, paramsJson: String, sid: String): ApiResult<Unit>
    fun loadMessages(endpoint: String, paramsJson: String, sid: String): ApiResult<List<Position>>
    /**
     * Adds a custom property update for one unit to the given batch instead of sending it. key is
     * the property's name and value is its new value.
     */
    fun addCustomProperty(builder: BatchBuilder, unitId: Long, key: String, value: String, gson: Gson): BatchBuilder
    fun searchItems(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<Item>>

    /**
     * itemId selects which resource's templates are kept from the reply.
     */
    fun getNotificationTemplates(
        itemId: Long,
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<NotificationTemplate>>
    /**
     * This is also batched. The group lists are optional and default to null, so callers that
     * change only units can leave them out.
     */
    fun changeDataFlags(
        builder: BatchBuilder,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>? = null,
        removeGroups: List<Long>? = null,
        hostUrl: String,
        gson: Gson
    ): BatchBuilder

    /**
     * Needs only the base endpoint and the session id, with no params JSON.
     */
    fun getEvents(endpoint: String, sid: String): ApiResult<ItemEventsResponse>

    /**
     * Returns the updated items grouped by their ObjectType.
     */
    fun getDataFlagUpdates(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Map<ObjectType, List<Item>>>

    fun getCount(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Int>

    fun getSensors(
        id: Long,
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<Sensor>>

    fun getItems(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<Item>>

    fun getUnits(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<Item>>

    fun getProfileTypes(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<ProfileType>>

    fun updateCustomProperty(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Unit>

    fun getHwTypes(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<String>

    /** The unit icon library, the icons that a unit's image is picked from. */
    fun getUnitImageLibrary(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<UnitIconData>>
}
