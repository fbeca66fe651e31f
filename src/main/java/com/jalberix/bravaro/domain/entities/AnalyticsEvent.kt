package com.jalberix.bravaro.domain.entities

/**
 * An analytics event: its type, and optionally one parameter with its value.
 */
data class AnalyticsEvent(
    val eventType: String,
    val parameterName: String? = null,
    val parameterValue: String? = null
)
