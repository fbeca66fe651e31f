/*
 * Callback that EventBus invokes with each dispatched Event2.
 */
package appupdate

interface EventListener { fun onEvent(event: Event2) }
