package app.events.api

import app.batch.BatchBuilder
import app.remote.http.ApiResult
import com.jalberix.bravaro.data.model.Event

/**
 * API подписки юнитов на события и загрузки событий.
 */
interface EventSubscriptionApi {
    /**
     * Adds an update_units "add" call to the batch and returns the same builder for chaining.
     */
    fun addOblaLio(builder: BatchBuilder, unitsToSubscribe: Set<Long>, withFlags: Boolean): BatchBuilder
    /**
     * Same as addOblaLio but also asks for "lls" detection per unit.
     */
    fun addOblaLioDetailed(builder: BatchBuilder, unitsToSubscribe: Set<Long>, withFlags: Boolean): BatchBuilder
    /**
     * Adds an update_units "remove" call; units are sent as bare ids.
     */
    fun removeOblaLio(builder: BatchBuilder, unitsToUnsubscribe: Set<Long>): BatchBuilder
    /**
     * Runs immediately instead of batching; failures come back inside ApiResult.
     */
    fun loadEvents(endpoint: String, paramsJson: String, sid: String): ApiResult<List<Event>>
    fun getPackedMessages(endpoint: String, paramsJson: String, sid: String): ApiResult<String>
}
