/*
 * Keeps handlers keyed by random ids, in insertion order, and runs those whose type equals the
 * emitted one. Subscribe, unsubscribe and the handler lookup all lock on this object, but the
 * handlers themselves run outside the lock.
 */
package be

import android.os.Handler
import android.os.Looper
import java.util.UUID

/**
 * Subscriber side of the app-wide event channel (EventFactory hands out both sides). subscribe
 * returns an id that unsubscribe takes back; an event runs every handler of its type on the main
 * thread, in subscription order.
 */
open class EventSubscriber {

    private val handlers = LinkedHashMap<String, Pair<EventType, () -> Unit>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Synchronized
    fun subscribe(type: EventType, handler: () -> Unit): String {
        val id = UUID.randomUUID().toString()
        handlers[id] = type to handler
        return id
    }

    @Synchronized
    fun unsubscribe(id: String) {
        handlers.remove(id)
    }

    internal fun dispatch(type: EventType) {
        // Copies the matching handlers under the lock, so a handler that subscribes or
        // unsubscribes while running does not change this dispatch's list.
        val targets = synchronized(this) { handlers.values.filter { it.first == type }.map { it.second } }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            targets.forEach { it() }
        } else {
            // Posted as one task, so handlers keep their subscription order and run together on
            // the main thread.
            mainHandler.post { targets.forEach { it() } }
        }
    }
}
