/*
 * Checks how BasePresenter ties handlers to the event channel built by EventFactory. Events
 * emitted on the factory's observable should reach handlers registered through the presenter while
 * a view is attached. The tests cover the session-restored action, a repeated subscription to one
 * event type, and detaching.
 */
package appupdate

import be.EventFactory
import be.EventType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The presenters' event subscriptions on the app-wide event channel. */
@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {

    private val events = EventFactory()
    /**
     * An empty anonymous subclass, so only BasePresenter's own behavior is exercised.
     */
    private val presenter = object : BasePresenter<BaseMvpView>(events.getSubscriber()) {}
    private val view = object : BaseMvpView {}

    @Test
    fun sessionRestoredRunsTheActionSetAfterAttaching() {
        presenter.attachView(view)
        var runs = 0
        presenter.setSessionRestoredAction { runs++ }

        // The count is read right after emit with no looper idling, so delivery is expected to be
        // synchronous.
        events.getObservable().emit(EventType.SESSION_RESTORED)

        assertEquals(1, runs)
    }

    @Test
    fun secondSubscriptionToAnEventKeepsTheFirstHandler() {
        presenter.attachView(view)
        val calls = mutableListOf<String>()
        presenter.subscribe(EventType.UNIT_UPDATE) { calls += "first" }
        presenter.subscribe(EventType.UNIT_UPDATE) { calls += "second" }

        events.getObservable().emit(EventType.UNIT_UPDATE)

        // The second handler for the same type is neither added nor allowed to replace the first.
        assertEquals(listOf("first"), calls)
    }

    @Test
    fun detachingDropsEverySubscription() {
        presenter.attachView(view)
        var runs = 0
        presenter.setSessionRestoredAction { runs++ }
        presenter.subscribe(EventType.UNIT_UPDATE) { runs++ }

        presenter.detachView()
        events.getObservable().emit(EventType.UNIT_UPDATE)
        events.getObservable().emit(EventType.SESSION_RESTORED)

        // After detaching, neither the subscribed handler nor the session-restored action runs.
        assertEquals(0, runs)
    }
}
