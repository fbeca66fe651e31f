/*
 * emit and post are the same call: both hand the type straight to the subscriber's dispatch.
 */
package be

/** Publisher side of the app-wide event channel: every subscriber of the type is called. */
class EventObservable(private val subscriber: EventSubscriber) {
    fun emit(type: EventType) = subscriber.dispatch(type)

    fun post(type: EventType) = emit(type)
}
