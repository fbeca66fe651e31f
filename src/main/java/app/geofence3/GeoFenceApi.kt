package app.geofence3

import app.batch.BatchBuilder
import app.remote.http.ApiResult
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup

/**
 * Contract for geofence and geofence group requests to the Bravaro ajax endpoint; each call returns
 * an ApiResult instead of throwing.
 */
internal interface GeoFenceApi {

    fun getZoneData(
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<GeoFenceDetailsData>>

    fun updateDataFlags(
        resourceId: Long,
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<ResourceData>>

    /**
     * Sends resource/update_zones_group and discards the response body, so a caller learns only
     * whether the request succeeded.
     */
    fun updateZonesGroupResult(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): ApiResult<Unit>

    fun updateZoneResult(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): ApiResult<Unit>

    fun updateZonesGroupFence(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): ApiResult<GeoFencesGroup?>

    /**
     * Appends a render/create_zones_layer call to the batch and returns the same builder so calls
     * can be chained.
     */
    fun createZonesLayer(
        builder: BatchBuilder,
        mapZones: HashMap<Long, MutableList<Long>>,
        flags: Int,
        gson: Gson
    ): BatchBuilder

    fun removeZonesLayer(builder: BatchBuilder, gson: Gson): BatchBuilder

    /**
     * Sends resource/get_zones_by_point and returns, per resource id, the ids of its zones that
     * contain the point.
     */
    fun getZonesByPoint(
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Map<Long, List<Long>>>

    fun updateZoneFence(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): ApiResult<GeoFence?>
}
