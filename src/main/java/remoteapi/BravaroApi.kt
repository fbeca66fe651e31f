/*
 * Declares the calls made to the remote service: fetching messages, hit-test indices and
 * positions, and sensors, and removing a layer. Each call takes an endpoint and a session id sid,
 * and most return an ApiResult.
 */
package remoteapi

import app.batch.BatchBuilder
import app.remote.http.ApiResult
import com.google.gson.Gson
import com.jalberix.bravaro.remote.model.MessageModel
import com.jalberix.bravaro.remote.model.Position

interface BravaroApi {
    fun getMessages(endpoint:String, paramsJson:String, sid:String):ApiResult<List<MessageModel>>
    fun getHitTestIndex(endpoint:String, unitId:Long, time:Long, layerName:String, sid:String):ApiResult<Long>
    fun getHitTestPositions(endpoint:String, lat:Double, lon:Double, scale:Int, radius:Int, sid:String):ApiResult<List<Position>>
    fun getSensors(endpoint:String, paramsJson:String, sid:String):ApiResult<List<Map<Long,String>>>
    fun removeLayer(endpoint:String, paramsJson:String, sid:String)
    /**
     * Queues a removal request instead of sending it, and returns the builder so calls can be
     * chained.
     */
    fun addRemoveLayerRequest(builder: BatchBuilder, gson: Gson, layerName:String):BatchBuilder
}
