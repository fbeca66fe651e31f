/*
 * Runs BralaViaViewModel with its real use cases over a UserPreferences proxy that keeps the info
 * sections in the test's stored field. Reading loads the stored sections into infoSectionItems.
 * Saving one item with isVisible false writes the list back and sends one INFO_SECTIONS_UPDATE
 * event through the subscriber. Any other preferences call throws, so the test also shows that
 * nothing else is touched.
 */
package bralavia

import android.os.Looper
import app.interactor.GetSessionInfo
import app.interactor.InfoSectionUpdateUseCase
import app.service.UserPreferences
import be.EventObservable
import be.EventSubscriber
import be.EventType
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BralaViaViewModelTest {

    /** Stored sections: only getBralaVia/setBralaVia are used by the info-section settings. */
    private var stored: List<InfoSectionItem> = listOf(InfoSectionItem("counters"), InfoSectionItem("sensors"))

    /**
     * The setter copies each item, so later changes to the view model's objects cannot alter what
     * was stored; any method other than the two sections calls throws
     * UnsupportedOperationException.
     */
    @Suppress("UNCHECKED_CAST")
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserPreferences::class.java)) { _, method, args ->
        when (method.name) {
            "getBralaVia" -> stored
            "setBralaVia" -> { stored = (args[0] as List<InfoSectionItem>).map { it.copy() }; null }
            else -> throw UnsupportedOperationException(method.name)
        }
    } as UserPreferences

    private fun waitFor(condition: () -> Boolean) {
        // At most 200 rounds about 10 ms apart, roughly two seconds, then it returns without
        // failing and leaves the report to the assertions that follow.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun hidingASectionStoresItAndTellsTheUnitInfoTab() {
        val subscriber = EventSubscriber()
        var updates = 0
        subscriber.subscribe(EventType.INFO_SECTIONS_UPDATE) { updates++ }
        val viewModel = BralaViaViewModel(GetSessionInfo(preferences), InfoSectionUpdateUseCase(preferences), EventObservable(subscriber))

        viewModel.getBralaVia()
        waitFor { viewModel.infoSectionItems.value.isNotEmpty() }
        assertEquals(listOf("counters", "sensors"), viewModel.infoSectionItems.value.map { it.type })

        viewModel.setBralaVia(InfoSectionItem("sensors", isVisible = false))
        waitFor { updates > 0 }
        // Exactly one update event for the one change.
        assertEquals(1, updates)
        // counters keeps its visibility; only the changed type is stored as hidden.
        assertTrue(stored.single { it.type == "counters" }.isVisible)
        assertEquals(false, stored.single { it.type == "sensors" }.isVisible)
    }
}
