package app.remote

import app.remote.http.ApiResult
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.bravaro.remote.model.MobileAppModel

/**
 * Calls to the Bravaro ajax endpoint; each takes the session id and a params JSON string that is
 * sent unchanged as the "params" field.
 */
interface RemoteApi {
    fun updateMobileApp(endpoint: String, paramsJson: String, sid: String): ApiResult<MobileAppModel>
    fun updateNotification(endpoint: String, paramsJson: String, sid: String): ApiResult<Unit>
    fun updateDataFlags(resourceId: Long, apiUrl: String, paramsJson: String, sid: String): ApiResult<List<ResourceData>>
    fun getNotificationTemplates(endpoint: String, paramsJson: String, sid: String): ApiResult<List<NotificationTemplateDetailed>>

    /**
     * Builds the batch without sending it; the caller decides when to execute the calls.
     */
    fun updateNotifications(params: List<JsonObject>): app.batch.BatchBuilder
}
