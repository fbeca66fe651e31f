/*
 * Each factory owns exactly one subscriber and one observable bound to it, so emits reach only
 * that subscriber's handlers.
 */
package be

/** Makes the two sides of one event channel; both calls return views of the same channel. */
class EventFactory {
    private val subscriber = EventSubscriber()
    private val observable = EventObservable(subscriber)

    fun getObservable(): EventObservable = observable

    fun getSubscriber(): EventSubscriber = subscriber
}
