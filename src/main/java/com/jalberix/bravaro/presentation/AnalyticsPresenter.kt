/*
 * Screens call these on their presenter; only postAnalyticsEvent must be implemented.
 */
package com.jalberix.bravaro.presentation

/**
 * Presenter side of screens that report analytics: the screen view (no-op unless the presenter
 * records it) and named events.
 */
interface AnalyticsPresenter {
    fun trackScreen() {}

    fun postAnalyticsEvent(name: String)
}
