/*
 * Plain in-memory broadcast: dispatch calls every registered listener synchronously, in the order
 * they were added.
 */
package appupdate

class EventBus {
  private val listeners = mutableListOf<EventListener>()

  fun dispatch(event: Event2) = listeners.forEach { it.onEvent(event) }

  fun addListener(listener: EventListener) { listeners.add(listener) }

  fun removeListener(listener: EventListener) { listeners.remove(listener) }
}
