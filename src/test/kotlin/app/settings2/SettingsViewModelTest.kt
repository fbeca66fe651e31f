/*
 * Tests SettingsViewModel and the account list view model, both taken from the AppComponent of a
 * logged-in MainActivity. Each test first calls login(), which starts the StubServer on a copy of
 * its data file with the first account's days counter overridden. tearDown relies on login having
 * run, because server is lateinit. Stored choices are checked through MainGraph.userPreferences
 * and polled, since the view models save asynchronously.
 */
package app.settings2

import accountlist.SavedAccounts
import app.datemenu.RootController
import app.di.AppComponent
import app.di.MainGraph
import app.settings.choices.AlertSound
import app.settings.choices.AutoLockMode
import app.settings.choices.ThemeMode
import app.ui.accountlist.AccountListEvent
import app.ui.accountlist.CommonLoginUiEvent
import com.bluelinelabs.conductor.Controller
import com.google.gson.JsonParser
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The settings screen's view model and its account screen, from the graph of the app's activity
 * after the demo user has logged in by auth hash.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        server.stop()
    }

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    private fun login(daysLeft: Int = 120): AppComponent {
        // The path is resolved against the working directory. Only the first entry of "accounts"
        // is changed.
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).asJsonObject
        data.getAsJsonArray("accounts")[0].asJsonObject.addProperty("daysCounter", daysLeft)
        // Writing to a temp file leaves the shared data file unchanged for other tests.
        val file = Files.createTempFile("stubdata", ".json")
        Files.write(file, data.toString().toByteArray())
        // The server must start, and ClientInfo must point at it, before logIn, so the login reads
        // the edited data.
        server = StubServer.start(0, file)
        ClientInfo.updateServerUrl(server.baseUrl())

        activity = Screen.logIn()
        return activity.getAppComponent()
    }

    /**
     * Throws ClassCastException if the app's main component is not a MainGraph.
     */
    private fun graph(): MainGraph = App.from(activity).mainComponent as MainGraph

    private fun loaded(viewModel: SettingsViewModel): SettingsUiState {
        viewModel.handleUiEvent(SettingsEvent.SettingsInit)
        // Loading counts as finished only when loading is off and the app version is filled.
        // Either condition alone can be true too early.
        assertTrue(Screen.waitUntil { viewModel.getUiState().value.let { !it.loading && it.appVersion.isNotEmpty() } })
        return viewModel.getUiState().value
    }

    @Test
    fun showsTheLoggedInAccountAndKeepsAChangedSetting() {
        val component = login()
        val state = loaded(component.getSettingsViewModel())
        assertEquals("demo", state.accountName)

        val settings = component.getSettingsViewModel()
        loaded(settings)
        settings.handleUiEvent(SettingsEvent.ChangeRingtone(AlertSound.CHIME))
        // Choices are stored as the enum's ordinal, so this compares ringtoneId with
        // CHIME.ordinal.
        assertTrue(Screen.waitUntil { graph().userPreferences.getCurrentUser().settings.ringtoneId == AlertSound.CHIME.ordinal })
        settings.handleUiEvent(SettingsEvent.ChangeAutoLock(AutoLockMode.ENABLED))
        assertTrue(Screen.waitUntil { graph().userPreferences.getCurrentUser().settings.blockScreenMode == AutoLockMode.ENABLED.ordinal })
        settings.handleUiEvent(SettingsEvent.ChangeTheme(ThemeMode.DARK))
        assertTrue(Screen.waitUntil { graph().userPreferences.getCurrentUser().settings.darkMode == ThemeMode.DARK.ordinal })

        // a settings screen opened later shows the stored choices
        val reopened = loaded(component.getSettingsViewModel())
        assertEquals(AlertSound.CHIME, reopened.ringtone)
        assertEquals(AutoLockMode.ENABLED, reopened.autoLock)
        assertEquals(ThemeMode.DARK, reopened.theme)
    }

    @Test
    fun changingAccountPutsTheSettingsBackToTheirDefaults() {
        val component = login()
        val settings = component.getSettingsViewModel()
        loaded(settings)
        settings.handleUiEvent(SettingsEvent.ChangeRingtone(AlertSound.FIRE))
        assertTrue(Screen.waitUntil { graph().userPreferences.getCurrentUser().settings.ringtoneId == AlertSound.FIRE.ordinal })

        settings.handleUiEvent(SettingsEvent.ChangeAccount)
        // Changing account resets the ringtone to ordinal 0, in place of the FIRE choice set just
        // before.
        assertTrue(Screen.waitUntil { graph().userPreferences.getCurrentUser().settings.ringtoneId == 0 })
    }

    @Test
    fun accountWithinItsWarningPeriodShowsTheExpiryAlert() {
        // Three days left falls within the warning period, so showExpiration turns on after
        // loading and daysLeft shows 3.
        val state = login(daysLeft = 3).getSettingsViewModel().let { vm ->
            loaded(vm)
            assertTrue(Screen.waitUntil { vm.getUiState().value.showExpiration })
            vm.getUiState().value
        }
        assertEquals(3, state.daysLeft)
    }

    @Test
    fun accountOutsideItsWarningPeriodShowsNoExpiryAlert() {
        val vm = login(daysLeft = 120).getSettingsViewModel()
        loaded(vm)
        // There is no event to wait for when the alert stays off, so a fixed 1.5 s idle gives it
        // time to appear before the negative check.
        Screen.idle(1500)
        assertFalse(vm.getUiState().value.showExpiration)
    }

    @Test
    fun logoutEndsTheSession() {
        val component = login()
        // Logged in means a non-empty session id; orEmpty maps null to "".
        assertTrue(graph().userPreferences.getSessionId().orEmpty().isNotEmpty())
        val accounts = component.getAccountListViewModel()
        accounts.setMode(AccountListEvent.SHOW_LOGOUT, false)
        // ScreenLaunched loads the saved accounts, and only the logged-in demo account is listed.
        accounts.handleUiEvent(CommonLoginUiEvent.ScreenLaunched)
        assertEquals(listOf("demo"), accounts.getUiState().value.accounts.map { it.name })

        // the account screen's logout button
        accounts.handleUiEvent(CommonLoginUiEvent.SetLoading(false))
        // The logout finishes asynchronously, and isLogoutSuccess is the signal waited on.
        // Afterwards the stored session id is empty.
        assertTrue(Screen.waitUntil { accounts.getUiState().value.isLogoutSuccess })
        assertEquals("", graph().userPreferences.getSessionId().orEmpty())
    }

    @Test
    fun deletingAnotherSavedAccountKeepsTheSession() {
        val component = login()
        // A second saved account, so the delete can target an account other than the logged-in
        // one.
        SavedAccounts(activity).save("other", "fedcba9876543210fedcba9876543210")
        val accounts = component.getAccountListViewModel()
        accounts.handleUiEvent(CommonLoginUiEvent.ScreenLaunched)
        val other = accounts.getUiState().value.accounts.first { it.name == "other" }

        accounts.handleUiEvent(CommonLoginUiEvent.DeleteAccount(other, true))
        // Deletion success leaves no flag to wait for, so the test idles and then checks that only
        // demo remains and the session still holds.
        Screen.idle(500)
        assertEquals(listOf("demo"), accounts.getUiState().value.accounts.map { it.name })
        assertFalse(accounts.getUiState().value.isLogoutSuccess)
        assertTrue(graph().userPreferences.getSessionId().orEmpty().isNotEmpty())
    }
}
