/*
 * Gives a screen one typed entry point for its UI events.
 */
package com.jalberix.bravaro.presentation.support

/** Receives the UI events of a screen (user actions and load requests). */
interface UiEventHandler<E> {
    fun handleUiEvent(uiEvent: E)
}
