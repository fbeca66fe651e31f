/*
 * Runs PasswordChangeViewModel end to end against a StubServer through a real HTTP client, an
 * in-memory Room database and a saved session. Each test fills the form with events and then waits
 * for the UI state to leave loading. setUp must point ClientInfo at the stub, log in by auth hash
 * and save the session before it builds the view model, so that UserPreferencesStore already sees
 * a logged-in user. tearDown puts the earlier base URL back, closes the database and stops the
 * server. Within one test the server keeps a changed password, so a second send shows whether the
 * first one took effect.
 */
package app.settings.passwordchange

import android.content.Context
import androidx.room.Room
import app.preferences.UserPreferencesStore
import app.remote.http.HttpClient
import app.remote.user.UpdatePasswordServiceImpl
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.storage.Database
import app.user.password.PasswordChanger
import config.ClientInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.UrlHelper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceStore
import stubserver.StubServer

/** The password change form, sent for the logged-in user to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PasswordChangeViewModelTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: Database
    /**
     * ClientInfo holds a process-wide base URL, so the value from before the test is kept here and
     * restored in tearDown.
     */
    private lateinit var oldUrl: String
    private lateinit var viewModel: PasswordChangeViewModel

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        oldUrl = ClientInfo.getBaseUrl()
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        // Robolectric runs the test body on the main thread, and the repositories below query the
        // DAOs directly from it, so main-thread queries must be allowed.
        db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        val store = PreferenceStore(context)
        val session = SessionRepository(store, db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        // useAuthHash returns a result whose value is force-unwrapped, so a failed login throws
        // here and setUp fails before any test runs.
        val login = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        // The session is stored with an empty item list; only the session data matters for the
        // password change.
        session.saveSession(login.toSessionData(), emptyList())
        viewModel = PasswordChangeViewModel(
            PasswordChanger(UpdatePasswordServiceImpl(http), UrlHelper()),
            UserPreferencesStore(context, store, session)
        )
    }

    @After
    fun tearDown() {
        ClientInfo.updateServerUrl(oldUrl)
        db.close()
        server.stop()
    }

    /**
     * Types the same value into the new and confirm fields, so the outcome depends only on the
     * current password and on the rule that the new password must differ from it.
     */
    private fun fillAndSend(current: String, new: String): PasswordChangeUiState {
        viewModel.handleUiEvent(PasswordChangeEvent.CurrentPasswordChanged(current))
        viewModel.handleUiEvent(PasswordChangeEvent.NewPasswordChanged(new))
        viewModel.handleUiEvent(PasswordChangeEvent.ConfirmPasswordChanged(new))
        viewModel.handleUiEvent(PasswordChangeEvent.ChangePasswordClick)
        // getUiState is a StateFlow, so first also checks the current value. If the click is
        // refused locally and loading never turns on, this returns at once. Otherwise it waits for
        // the reply and throws once 10 000 ms have passed.
        return runBlocking { withTimeout(10_000) { viewModel.getUiState().first { !it.isLoading() } } }
    }

    @Test
    fun changesThePasswordOnTheServer() {
        val state = fillAndSend("demo123", "Fleet#2026")

        // On success the status is SUCCESS. In the failing cases below it stays null and a field
        // flag is set instead.
        assertEquals(Status.SUCCESS, state.passwordChangeStatus())
        // the screen goes back and the form starts empty; the server now refuses the old password
        viewModel.handleUiEvent(PasswordChangeEvent.PasswordChanged)
        // After PasswordChanged resets the form, the original current password is sent again. The
        // server refuses it, which proves that the first change was applied.
        assertTrue(fillAndSend("demo123", "Fleet#2027").currentPasswordIncorrect())
    }

    @Test
    fun aWrongCurrentPasswordKeepsTheFormWithThatFieldMarked() {
        val state = fillAndSend("wrong-one", "Fleet#2026")

        // A refused current password sets no status. The form stays open with only the
        // current-password flag set.
        assertNull(state.passwordChangeStatus())
        assertTrue(state.currentPasswordIncorrect())

        // Editing the current password clears the flag straight away. The check reads value
        // synchronously, without waiting on the flow.
        viewModel.handleUiEvent(PasswordChangeEvent.CurrentPasswordChanged("demo12"))
        assertFalse(viewModel.getUiState().value.currentPasswordIncorrect())
    }

    @Test
    fun theCurrentPasswordAsTheNewOneIsNotSent() {
        // New equals current. The view model stops before sending, so the state never turns to
        // loading and fillAndSend returns the state that is already there.
        val state = fillAndSend("demo123", "demo123")

        assertNull(state.passwordChangeStatus())
        assertTrue(state.isNewSameAsCurrent())
        // The same-as-current condition is reported twice, once as state (isNewSameAsCurrent) and
        // once as a visible error (showSameAsCurrentPasswordError).
        assertTrue(state.showSameAsCurrentPasswordError())
        // still the old password on the server
        assertEquals(Status.SUCCESS, fillAndSend("demo123", "Fleet#2026").passwordChangeStatus())
    }
}
