package com.jalberix.bravaro.data.model

/**
 * One history request's results (app/history2/HistoryDataRepository.getHistoryData): the LLS,
 * speeding and ignition events, the fixed-limit speedings, the fuel by interval, the trips by day
 * and the registered events; a slot is null when its request was not sent.
 */
data class HistoryData(
    val eventsList: List<Event>? = null,
    val eventsListResult: List<Event>? = null,
    val eventsListByInterval: List<Event>? = null,
    val trips: List<Event>? = null,
    val registeredEvents: List<Event>? = null
)
