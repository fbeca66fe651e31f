/*
 * Tests TemplatePresenter with a recording view and a ReportExecutor built as a dynamic proxy, so
 * only template fetching is available. The presenter answers asynchronously, so each test idles
 * the main looper until the view has received the expected calls. It then checks the order of
 * those calls and the mapped TemplateModel.
 */
package app.reports

import android.os.Looper
import app.service.ReportExecutor
import be.EventFactory
import be.EventType
import com.jalberix.bravaro.domain.entities.reports.Bindings
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.Template
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecases.GetTemplatesUseCase

@RunWith(RobolectricTestRunner::class)
class TemplatePresenterTest {

    private class View : TemplatesView {
        val calls = mutableListOf<String>()
        var shown: List<TemplateModel> = emptyList()
        override fun showTemplates(items: List<TemplateModel>) { calls += "templates"; shown = items }
        override fun showEmpty() { calls += "empty" }
        override fun hideEmpty() { calls += "hideEmpty" }
    }

    private var templates: () -> List<Template> = { emptyList() }
    /**
     * Only getReportTemplates is answered, from the swappable templates lambda. Any other call
     * throws, so an unexpected use of the executor fails the test.
     */
    private val executor = Proxy.newProxyInstance(ReportExecutor::class.java.classLoader, arrayOf(ReportExecutor::class.java)) { _, method, _ ->
        if (method.name == "getReportTemplates") templates() else throw UnsupportedOperationException(method.name)
    } as ReportExecutor
    private val events = EventFactory()
    private val presenter = TemplatePresenter(GetTemplatesUseCase(executor), events.getSubscriber())
    private val view = View()

    /**
     * Idles the main looper in 5 ms steps until the condition holds, failing after 5 seconds.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "presenter did not answer" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun templatesOfTheResourcesAreShownWithTheirBindings() {
        templates = {
            listOf(Template(2, ItemType.UNITS, "Speeding", 200, Bindings(listOf(301L), null, listOf(401L), null, null)))
        }
        presenter.attachView(view)

        presenter.loadTemplates()
        settle { view.calls.isNotEmpty() }

        assertEquals(listOf("templates"), view.calls)
        val model = view.shown.single()
        assertEquals("Speeding", model.name)
        // The domain ItemType.UNITS is expected to map to ItemType2.UNITS, and the third Bindings
        // argument to unitsByGroupBindings.
        assertEquals(ItemType2.UNITS, model.itemType)
        assertEquals(listOf(401L), model.unitsByGroupBindings)
    }

    @Test
    fun noTemplatesShowTheEmptyStateAndAFailureHidesIt() {
        presenter.attachView(view)
        presenter.loadTemplates()
        settle { view.calls.isNotEmpty() }

        // Posting REPORT_TEMPLATES_UPDATE makes the subscribed presenter reload. This time the
        // fetch throws, and the presenter is expected to hide the empty state rather than show
        // templates.
        templates = { throw IllegalStateException("no session") }
        events.getObservable().post(EventType.REPORT_TEMPLATES_UPDATE)
        settle { view.calls.size == 2 }

        assertEquals(listOf("empty", "hideEmpty"), view.calls)
    }
}
