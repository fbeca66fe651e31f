/*
 * Base presenter that keeps at most one event subscription per EventType and a main-thread
 * coroutine scope for subclasses. Attaching a view subscribes SESSION_RESTORED to whichever action
 * is set when the event fires. Detaching drops every subscription. destroy cancels the scope, so
 * coroutines launched through getCoroutineScope stop with the presenter.
 */
package appupdate

import am.MvpPresenter
import am.MvpView
import androidx.annotation.CallSuper
import be.EventSubscriber
import be.EventType
import be.EventType.SESSION_RESTORED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class BasePresenter<V : MvpView> (
  private val subscriber: EventSubscriber
) : MvpPresenter<V>() {

  /**
   * SupervisorJob keeps one failing child from cancelling its siblings; after destroy cancels the
   * scope, new launches are cancelled at once.
   */
  private val coroutineScope = CoroutineScope(
    Dispatchers.Main + SupervisorJob()
  )

  protected fun getCoroutineScope(): CoroutineScope {
    return coroutineScope
  }

  /**
   * Maps each event to the id returned by subscriber.subscribe, which unsubscribe needs later; an
   * existing key blocks a duplicate subscription.
   */
  private var subscriptions: MutableMap<EventType, String> = mutableMapOf()

  private var sessionRestoredAction = {}

  fun getSessionRestoredAction(): () -> Unit = sessionRestoredAction

  fun setSessionRestoredAction(action: () -> Unit) { sessionRestoredAction = action }

  /** The reload run when the session is restored. */
  fun setReloadAction(action: () -> Unit) = setSessionRestoredAction(action)

  override fun attachView(view: V) {
    super.attachView(view)
    if (subscriptions[SESSION_RESTORED] == null) {
      // The lambda reads the getter on each event, so an action set after attaching still runs.
      subscriptions[SESSION_RESTORED] = subscriber.subscribe(SESSION_RESTORED) {
        getSessionRestoredAction().invoke()
      }
    }
  }

  override fun onDetach() {
    super.onDetach()
    unsubscribeAll()
  }

  /**
   * Runs the action once, right away, and only when no subscription for the event exists yet.
   */
  fun runIfNotSubscribed(event: EventType, onEvent: () -> Unit) {
    if (subscriptions[event] == null) onEvent.invoke()
  }

  fun subscribe(event: EventType, onEvent: () -> Unit) {
    if (subscriptions[event] == null) {
      subscriptions[event] = subscriber.subscribe(event) { onEvent.invoke() }
    }
  }

  /** The action runs on each reload: the connection came back. */
  fun subscribeToReload(onEvent: () -> Unit) = subscribe(EventType.CONNECTIVITY_RESTORED, onEvent)
  /** The same subscription under the names other presenters use. */
  fun subscribeTo(event: EventType, onEvent: () -> Unit) = subscribe(event, onEvent)
  fun subscribeEvent(event: EventType, onEvent: () -> Unit) = subscribe(event, onEvent)
  fun scheduleEvent(event: EventType, onEvent: () -> Unit) = subscribe(event, onEvent)
  fun unsubscribeFrom(event: EventType) = unsubscribe(event)

  fun unsubscribe(event: EventType) {
    if (subscriptions[event] != null) {
      // The subscriber is given the stored subscription id, not the event type.
      subscriber.unsubscribe(subscriptions[event]!!)
      subscriptions.remove(event)
    }
  }

  fun unsubscribeAll() {
    // Each entry's value is the subscription id handed back when subscribing.
    subscriptions.forEach { event ->
      subscriber.unsubscribe(event.value)
    }
    subscriptions.clear()
  }

  @CallSuper
  override fun destroy() {
    super.destroy()
    coroutineScope.cancel()
  }
}
